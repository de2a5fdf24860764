/*
 * Shows one category's thumbnails in a grid and lets a long press mark a thumbnail as favorite or
 * protect it behind a parental password. The model's thumbList feeds a ThumbAdapter, which reports
 * clicks and long presses back through the listener interface. Each change is written out through
 * General_Utils, then notifyAllAdapter redraws the grid, broadcasts the changed model and updates
 * the empty-list label. State is shared with the rest of the app through entry 0 of
 * Thumblist_Settings.thumb_List, which serves as the favorites list, and through the
 * "parental_password" preference. onCreateView must run before any filtering or menu action,
 * because it creates thumbAdapter.
 */
package com.briravik.logic.frames;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.briravik.logic.R;
import com.briravik.logic.adapter.thumb.ThumbAdapter;
import com.briravik.logic.crushhandler.CrashReportActivity;
import com.briravik.logic.crushhandler.HandleAppCrash;
import com.briravik.logic.manager.SharedPreferenceManager;
import com.briravik.logic.models.ThumbModel;
import com.briravik.logic.models.Thumblist_Settings;
import com.briravik.logic.utils.General_Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's listener, so the menu and password dialogs run here on behalf of the
 * grid's items.
 */
public class ThumbListFrame extends Fragment implements ThumbAdapter.MessageAdapterListener {

    /**
     * The menu labels are matched back by their text with equalsIgnoreCase, so all four labels
     * must stay distinct.
     */
    private static final String ADD_FAVORITES = "Add Favorites";
    /**
     * Key under which the changed model travels in the broadcast sent by updateToAllInOneArray.
     */
    public static final String EXTRA_MODEL = "extra_model";
    private static final String REMOVE_FROM_FAVORITES = "Remove From Favorites";

    // ******************************************************************************************
    // ------------------- View Object decalare Section -------------------

    /* Full View */
    FloatingActionButton fab;

    GridView gridview;
    /**
     * Null until onCreateView builds it; onQueryTextChange and notifyAllAdapter dereference it
     * without a check.
     */
    public ThumbAdapter thumbAdapter;
    /**
     * Shown only while the model's list is empty or null; see updateFavoriteLabel.
     */
    private LinearLayout ll_txt_fav_lable;

    // ******************************************************************************************
    // ------------------- Object decalare Section -------------------

    public String TITLE = "Dummy";

    private static final String SET_PARENTAL_CONTROL = "Set Parental Control";
    private static final String REMOVE_PARENTAL_CONTROL = "Remove Parental Control";

    /**
     * Left null by the no-arg constructor, which the framework uses when it recreates fragments;
     * onCreateView then restarts the app instead of drawing the grid.
     */
    public ThumbModel main_ThumbModel;

    // ******************************************************************************************
    // ------------------- Normal Method Section -------------------

    public ThumbListFrame() {
        //Empty Constructor
    }

    /**
     * The model is held only in a field and not in the arguments, so a recreated fragment loses
     * it.
     */
    @SuppressLint("ValidFragment")
    public ThumbListFrame(ThumbModel main_ThumbModel) {
        this.main_ThumbModel = main_ThumbModel;
        this.TITLE = main_ThumbModel.name;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frame_thumb, container, false);
        // The crash handler is installed again each time the view is created.
        HandleAppCrash.deploy(getContext(), CrashReportActivity.class);
        setHasOptionsMenu(true);
        gridview = (GridView) rootView.findViewById(R.id.gridview);
        // The column width setting is in dp and is converted to pixels for the current screen
        // density.
        gridview.setColumnWidth(General_Utils.pxFromDp(getContext(), Thumblist_Settings.thumb_width));

        ll_txt_fav_lable = (LinearLayout) rootView.findViewById(R.id.ll_txt_fav_lable);
        if (main_ThumbModel == null || main_ThumbModel.thumbList == null) {

            // No model to show: restart the app from its launch activity
            Intent intent = this.getContext().getPackageManager().getLaunchIntentForPackage(this.getContext().getPackageName());
            // CLEAR_TOP removes activities stacked above the launch activity, and System.exit then
            // ends the current process, so the app starts fresh. Returning null leaves the
            // fragment without a view.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            System.exit(0);

            return null;
        }

        // Passing this as the listener routes the adapter's long presses to onRowLongClicked.
        thumbAdapter = new ThumbAdapter(getActivity(), main_ThumbModel.thumbList, this);
        gridview.setAdapter(thumbAdapter);

        // A tap on a grid cell only shows its index; for example, the third cell shows "Position:
        // 2".
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Toast.makeText(getActivity(), "Position: " + position, Toast.LENGTH_SHORT).show();
            }
        });
        updateFavoriteLabel();
        return rootView;
    }

    /**
     * Safe to call before the view exists, because the label reference is checked first;
     * main_ThumbModel itself is assumed to be non-null.
     */
    public void updateFavoriteLabel() {
        if (ll_txt_fav_lable != null) {
            if (main_ThumbModel.thumbList == null || main_ThumbModel.thumbList.size() == 0) {
                ll_txt_fav_lable.setVisibility(View.VISIBLE);
            } else {
                ll_txt_fav_lable.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Forwards search text to the adapter's filter. Returning false lets the search view apply its
     * default handling as well.
     */
    public boolean onQueryTextChange(String query) {
        thumbAdapter.getFilter().filter(query);
        return false;
    }

    public boolean onQueryTextSubmit(String query) {
        return false;
    }

    @Override
    public void onThumbClicked(int position, ThumbModel thumbModel) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When the fragment leaves the screen the filter is reset with an empty query. For
        // example, after searching "cat" and swiping away, the full list is back on return.
        if (!isVisibleToUser) {
            if (thumbAdapter != null) {
                thumbAdapter.getFilter().filter("");
            }
        }
    }

    @Override
    public void onRowLongClicked(int position, final ThumbModel thumbModel) {

        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        final List<String> ary_Item_List = new ArrayList<>();

        if (thumbModel.is_favorite) {
            ary_Item_List.add(REMOVE_FROM_FAVORITES);
        } else {
            ary_Item_List.add(ADD_FAVORITES);
        }

        if (thumbModel.is_password_protected) {
            ary_Item_List.add(REMOVE_PARENTAL_CONTROL);
        } else {
            ary_Item_List.add(SET_PARENTAL_CONTROL);
        }

        builder.setNegativeButton( "cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });

        builder.setItems(ary_Item_List.toArray(new String[ary_Item_List.size()]), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which indexes the same list the array was built from, so the label is recovered
                // by position.
                String item = ary_Item_List.get(which);
                //*****************************Favorites******************************************

                if (item.equalsIgnoreCase(ADD_FAVORITES)) {
                    // First value will be make true
                    thumbModel.is_favorite = true;
                    // Entry 0 of the global thumb_List is the favorites category. The same object
                    // is added to it, so later flag changes are visible there too.
                    ThumbModel favorite_thumbSubModel = Thumblist_Settings.thumb_List.get(0);

                    if (favorite_thumbSubModel.thumbList != null) {
                        favorite_thumbSubModel.thumbList.add(thumbModel);
                    }

                    General_Utils.storeToFavoriteList(thumbModel);
                    notifyAllAdapter(thumbModel);

                } else if (item.equalsIgnoreCase(REMOVE_FROM_FAVORITES)) {

                    // First value will be make false
                    thumbModel.is_favorite = false;
                    ThumbModel favorite_thumbSubModel = Thumblist_Settings.thumb_List.get(0);
                    if (favorite_thumbSubModel.thumbList != null) {
                        // Matches are collected first and removed afterwards, because removing
                        // during the for-each loop would throw ConcurrentModificationException.
                        ArrayList<ThumbModel> favoritesToRemove = new ArrayList<>();
                        for (ThumbModel thumbSubModel_fav : favorite_thumbSubModel.thumbList) {
                            // isMatch is used instead of identity, so equal copies of the model
                            // are removed too, not only the object added earlier.
                            if (thumbSubModel_fav.isMatch(thumbModel)) {
                                favoritesToRemove.add(thumbSubModel_fav);
                            }
                        }
                        for (ThumbModel removeFavModel : favoritesToRemove) {
                            favorite_thumbSubModel.thumbList.remove(removeFavModel);
                        }
                    }
                    General_Utils.storeToFavoriteList(thumbModel);
                    notifyAllAdapter(thumbModel);
                }
                //*****************************************************************************

                //******************************Password*****************************************

                if (item.equalsIgnoreCase(SET_PARENTAL_CONTROL)) {
                    setParentalControl(thumbModel);

                } else if (item.equalsIgnoreCase(REMOVE_PARENTAL_CONTROL)) {
                    removeParentalControl(thumbModel);
                }
                //*****************************************************************************
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    @Override
    public void onRowLongClicked(int position, ThumbModel thumbModel, Adapter adapter) {
    }

    /**
     * If no password is saved yet, a dialog asks the user to create one, and protection is applied
     * only after a valid entry. If a password exists, the thumbnail is protected at once without a
     * prompt.
     */
    private void setParentalControl(final ThumbModel thumbModel) {

        String saved_password = SharedPreferenceManager.get_SharePreferences().getString("parental_password", "");

        if (saved_password.equalsIgnoreCase("")) {

            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this.getContext());
            View viewInflated = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_enter_password, null);
            // The OK button gets no listener here; a real listener is attached in onShow so that a
            // failed check leaves the dialog open instead of closing it automatically.
            builder.setPositiveButton("ok", null);
            builder.setNegativeButton("cancel", null);
            builder.setView(viewInflated);

            final TextInputLayout txt_input_enter_password = (TextInputLayout) viewInflated.findViewById(R.id.txt_input_enter_password);
            final TextInputLayout txt_input_confirm_password = (TextInputLayout) viewInflated.findViewById(R.id.txt_input_confirm_password);
            final TextInputLayout txt_input_new_password = (TextInputLayout) viewInflated.findViewById(R.id.txt_input_new_password);

            final TextInputEditText et_new_password = (TextInputEditText) viewInflated.findViewById(R.id.et_new_password);
            final TextInputEditText et_confirm_password = (TextInputEditText) viewInflated.findViewById(R.id.et_confirm_password);
            final TextInputEditText et_enter_password = (TextInputEditText) viewInflated.findViewById(R.id.et_enter_password);

            txt_input_enter_password.setErrorEnabled(false);
            txt_input_confirm_password.setErrorEnabled(false);
            txt_input_new_password.setErrorEnabled(false);

            // The same layout serves both setting and entering a password, so every field is
            // hidden first and only the needed ones are shown.
            txt_input_enter_password.setVisibility(View.GONE);
            txt_input_confirm_password.setVisibility(View.GONE);
            txt_input_new_password.setVisibility(View.GONE);


            if (saved_password.equalsIgnoreCase("")) {
                txt_input_confirm_password.setVisibility(View.VISIBLE);
                txt_input_new_password.setVisibility(View.VISIBLE);
                builder.setTitle("Set Your Password");
            } else {
                txt_input_enter_password.setVisibility(View.VISIBLE);
                builder.setTitle("Enter Your Password");
            }

            final android.app.AlertDialog mAlertDialog = builder.create();
            mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                    // getButton is only available once the dialog is shown, which is why the
                    // listener is attached in OnShowListener.
                    Button OK_Button = mAlertDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
                    OK_Button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Checks run in order: an empty new password is rejected first, then a
                            // mismatch. For example, "1234" and "1243" put "Password don't match"
                            // on the confirm field.
                            if (et_new_password.getText().toString().equalsIgnoreCase("")) {
                                txt_input_new_password.setErrorEnabled(true);
                                txt_input_new_password.setError("Password is required");

                            } else if (!et_new_password.getText().toString().equals(et_confirm_password.getText().toString())) {
                                txt_input_confirm_password.setErrorEnabled(true);
                                txt_input_confirm_password.setError("Password don't match");
                                txt_input_new_password.setError("");
                                txt_input_new_password.setErrorEnabled(false);

                            } else {
                                // Saved under the key that removeParentalControl and the lookup at
                                // the top of this method read.
                                SharedPreferenceManager.putString("parental_password", et_new_password.getText().toString());

                                txt_input_confirm_password.setError("");
                                txt_input_new_password.setError("");
                                txt_input_new_password.setErrorEnabled(true);
                                txt_input_confirm_password.setErrorEnabled(true);

                                // The flag is set only after a password exists, so a protected
                                // thumbnail always has a password to check against.
                                thumbModel.is_password_protected = true;
                                General_Utils.storeToPasswordProtectedList(thumbModel);
                                notifyAllAdapter(thumbModel);
                                mAlertDialog.dismiss();
                            }
                        }
                    });
                }
            });
            mAlertDialog.show();
        } else {
            thumbModel.is_password_protected = true;
            General_Utils.storeToPasswordProtectedList(thumbModel);
            notifyAllAdapter(thumbModel);
        }
    }

    /**
     * Removing protection requires entering the saved password. The check is an exact,
     * case-sensitive match; with no saved password the flag is cleared directly.
     */
    private void removeParentalControl(final ThumbModel thumbModel) {


        // The prompt appears whenever a password is saved, as it does when a locked thumb is opened.
        if (!SharedPreferenceManager.get_SharePreferences().getString("parental_password", "").isEmpty()) {

            // Read once when the dialog is built, so the entry is compared with the value at the
            // time the dialog opened.
            final String current_Password = SharedPreferenceManager.get_SharePreferences().getString("parental_password", "");

            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this.getContext());
            View viewInflated = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_enter_password, null);
            builder.setPositiveButton("ok", null);
            builder.setNegativeButton("cancel", null);
            builder.setView(viewInflated);

            final TextInputLayout txt_input_enter_password = (TextInputLayout) viewInflated.findViewById(R.id.txt_input_enter_password);
            final TextInputLayout txt_input_confirm_password = (TextInputLayout) viewInflated.findViewById(R.id.txt_input_confirm_password);
            final TextInputLayout txt_input_new_password = (TextInputLayout) viewInflated.findViewById(R.id.txt_input_new_password);

            final TextInputEditText et_new_password = (TextInputEditText) viewInflated.findViewById(R.id.et_new_password);
            final TextInputEditText et_confirm_password = (TextInputEditText) viewInflated.findViewById(R.id.et_confirm_password);
            final TextInputEditText et_enter_password = (TextInputEditText) viewInflated.findViewById(R.id.et_enter_password);

            txt_input_enter_password.setErrorEnabled(false);
            txt_input_confirm_password.setErrorEnabled(false);
            txt_input_new_password.setErrorEnabled(false);

            txt_input_enter_password.setVisibility(View.GONE);
            txt_input_confirm_password.setVisibility(View.GONE);
            txt_input_new_password.setVisibility(View.GONE);

            txt_input_enter_password.setVisibility(View.VISIBLE);
            builder.setTitle("Enter Your Password");

            final android.app.AlertDialog mAlertDialog = builder.create();
            mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

                @Override
                public void onShow(DialogInterface dialog) {
                    Button OK_Button = mAlertDialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE);
                    OK_Button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (et_enter_password.getText().toString().equalsIgnoreCase("")) {
                                txt_input_enter_password.setError("Password is required");
                                txt_input_enter_password.setErrorEnabled(true);
                            } else if (!et_enter_password.getText().toString().equals(current_Password)) {
                                txt_input_enter_password.setErrorEnabled(true);
                                txt_input_enter_password.setError("Wrong Password");

                            } else {
                                txt_input_enter_password.setError("");

                                thumbModel.is_password_protected = false;
                                General_Utils.storeToPasswordProtectedList(thumbModel);
                                notifyAllAdapter(thumbModel);
                                mAlertDialog.dismiss();
                            }
                        }
                    });
                }
            });
            mAlertDialog.show();
        } else {

            thumbModel.is_password_protected = false;
            General_Utils.storeToPasswordProtectedList(thumbModel);
            notifyAllAdapter(thumbModel);
        }
    }

    /**
     * Order matters: the grid is redrawn, other screens are told about the change, and the empty
     * label follows the list.
     */
    private void notifyAllAdapter(ThumbModel thumbModel) {
        thumbAdapter.notifyDataSetChanged();
        updateToAllInOneArray(thumbModel);
        updateFavoriteLabel();
    }

    /**
     * Sends the changed model as a broadcast extra under EXTRA_MODEL so that receivers elsewhere
     * can update their copy. putExtra only accepts it because ThumbModel is Serializable or
     * Parcelable.
     */
    private void updateToAllInOneArray(ThumbModel thumbModel) {
        Intent intent = new Intent();
        intent.setAction("com.rutu.NotifyDataChange");
        intent.putExtra(EXTRA_MODEL, thumbModel);
        getContext().sendBroadcast(intent);
        updateFavoriteLabel();
    }
}
