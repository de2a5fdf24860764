/*
 * Binds a list of ThumbModel rows to an adapter view, showing either a downloaded thumbnail or a
 * coloured letter badge, plus a title, a subtitle and a lock icon for protected rows. Tapping a
 * row's logo goes through setParentalControl, which either asks for the stored parental password
 * or goes straight to performThumbClick. performThumbClick then opens a sub-list, a player, a
 * browser, a background task or a popup, chosen by the row's children and mode. animateTo and the
 * add, remove and move helpers edit thumbList in place, while ThumbFilter replaces thumbList with
 * a filtered list; both paths end in notifyDataSetChanged. Long presses on leaf rows are passed to
 * the MessageAdapterListener.
 */
package com.briravik.logic.adapter.thumb;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.TextViewCompat;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briravik.logic.R;
import com.briravik.logic.async.streamasync.MyDiltvTokenTask;
import com.briravik.logic.async.streamasync.MyPlanetTokenTask;
import com.briravik.logic.async.streamasync.MySwiftTokenTask;
import com.briravik.logic.async.streamasync.SatelliteDataTask;
import com.briravik.logic.manager.SharedPreferenceManager;
import com.briravik.logic.models.Supports_Availability_Model;
import com.briravik.logic.models.ThumbModel;
import com.briravik.logic.models.dialog.AffiliateAdsModel;
import com.briravik.logic.models.dialog.ApplicationAdsModel;
import com.briravik.logic.models.dialog.EarningModel;
import com.briravik.logic.models.dialog.WebAndVideoAdsModel;
import com.briravik.logic.models.satellite.SatelliteDetailModel;
import com.briravik.logic.models.stream.Live_Streams_Setting;
import com.briravik.logic.pages.BrowserPage;
import com.briravik.logic.pages.SatelliteDetailPage;
import com.briravik.logic.pages.SubThumbListPage;
import com.briravik.logic.pages.YoutubeListPage;
import com.briravik.logic.popup.AffiliateAdsPopup;
import com.briravik.logic.popup.ApplicationAdsPopup;
import com.briravik.logic.popup.EarningPopup;
import com.briravik.logic.popup.WebAndVideoAdsPopup;
import com.briravik.logic.utils.Stream_Utils;
import com.briravik.logic.utils.Youtube_Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ThumbAdapter extends BaseAdapter implements Filterable {
    /**
     * Rows currently shown; getCount and getView read it, and ThumbFilter replaces it with each
     * published result.
     */
    public List<ThumbModel> thumbList;
    /**
     * Starts as the very same list object as thumbList, so in-place edits through animateTo also
     * change it until the filter swaps thumbList for a new list; getFilter hands it to ThumbFilter
     * as the full set to search.
     */
    public List<ThumbModel> filterList;
    /**
     * Created lazily by getFilter and reused afterwards, so it keeps whatever filterList referred
     * to when first requested.
     */
    ThumbFilter filter;
    private Context context;
    private LayoutInflater layoutinflater;
    private MessageAdapterListener listener;

    /**
     * No copy is made: the caller's list becomes both thumbList and filterList, so changes the
     * caller makes to it appear here after the next notifyDataSetChanged.
     */
    public ThumbAdapter(Context context, List<ThumbModel> thumbList, MessageAdapterListener msgListener) {
        this.context = context;
        this.layoutinflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.thumbList = thumbList;
        this.filterList = thumbList;
        this.listener = msgListener;
    }

    //Filter
    //get filter
    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new ThumbFilter(filterList, this);
        }

        return filter;
    }

    /**
     * Reshapes thumbList into models in three passes: drop rows absent from models, insert new
     * rows at their target index, then move the rest into place. Rows are matched with contains
     * and indexOf, so ThumbModel equality decides what counts as the same row. Example: thumbList
     * [A,B,C] and models [C,A,D]; removal leaves [A,C], addition inserts D at 2 giving [A,C,D],
     * and moving A from 0 to 1 gives [C,A,D].
     */
    public void animateTo(List<ThumbModel> models) {
        applyAndAnimateRemovals(models);
        applyAndAnimateAdditions(models);
        applyAndAnimateMovedItems(models);
    }

    private void applyAndAnimateRemovals(List<ThumbModel> newModels) {
        // Walks backwards so that removing index i does not shift the indices still to be visited.
        for (int i = thumbList.size() - 1; i >= 0; i--) {
            final ThumbModel model = thumbList.get(i);
            if (!newModels.contains(model)) {
                removeItem(i);
            }
        }
    }

    private void applyAndAnimateAdditions(List<ThumbModel> newModels) {
        // After the removal pass every row left is in newModels, and each earlier entry of
        // newModels is present by step i, so add(i, model) stays in range when newModels holds no
        // duplicates.
        for (int i = 0, count = newModels.size(); i < count; i++) {
            final ThumbModel model = newModels.get(i);
            if (!thumbList.contains(model)) {
                addItem(i, model);
            }
        }
    }

    private void applyAndAnimateMovedItems(List<ThumbModel> newModels) {
        // Works from the last target slot downwards, looking up each row's current index again
        // after any earlier moves.
        for (int toPosition = newModels.size() - 1; toPosition >= 0; toPosition--) {
            final ThumbModel model = newModels.get(toPosition);
            final int fromPosition = thumbList.indexOf(model);
            if (fromPosition >= 0 && fromPosition != toPosition) {
                moveItem(fromPosition, toPosition);
            }
        }
    }

    /**
     * Each single edit calls notifyDataSetChanged, so animateTo refreshes the view once per
     * changed row rather than once overall.
     */
    public ThumbModel removeItem(int position) {
        final ThumbModel model = thumbList.remove(position);
        notifyDataSetChanged();
        return model;
    }

    public void addItem(int position, ThumbModel model) {
        thumbList.add(position, model);
        notifyDataSetChanged();
    }

    /**
     * Removes first and then inserts into the shortened list; for example, moving from 0 to 2 in
     * [A,B,C] gives [B,C,A].
     */
    public void moveItem(int fromPosition, int toPosition) {
        final ThumbModel model = thumbList.remove(fromPosition);
        thumbList.add(toPosition, model);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return thumbList.size();
    }



    /**
     * Caches a row's child views once per inflated row and is stored as that row's tag, so
     * recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        ImageView screenShot;
        TextView txt_CustomLogo;
        RelativeLayout rl_custom_bg;
        RelativeLayout rl_logo_bg;
        TextView txt_Title;
        TextView txt_Sub_Title;
        ImageView iv_Lock;
        ProgressBar img_loadingbar;
        LinearLayout ll_ThumbContainer;
        View vw_Seprator;
        RelativeLayout rl_Text;
        RelativeLayout rl_Real_Logo;
    }

    /**
     * Returns the position itself as an Integer, not the ThumbModel; callers that need the model
     * must read thumbList.
     */
    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        View vi = convertView;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // views are looked up once.
        if (vi == null) {
            holder = new ViewHolder();
            vi = layoutinflater.inflate(R.layout.adapter_thumb, parent, false);
            holder.screenShot = (ImageView) vi.findViewById(R.id.iv_ScreenShot);
            holder.iv_Lock = (ImageView) vi.findViewById(R.id.iv_Lock);
            holder.img_loadingbar = (ProgressBar) vi.findViewById(R.id.img_loadingbar);
            holder.txt_Title = (TextView) vi.findViewById(R.id.txt_Title);
            holder.txt_CustomLogo = (TextView) vi.findViewById(R.id.txt_CustomLogo);
            holder.rl_custom_bg = (RelativeLayout) vi.findViewById(R.id.rl_custom_bg);
            holder.rl_logo_bg = (RelativeLayout) vi.findViewById(R.id.rl_logo_bg);
            holder.vw_Seprator = (View) vi.findViewById(R.id.vw_Seprator);
            holder.ll_ThumbContainer = (LinearLayout) vi.findViewById(R.id.ll_ThumbContainer);
            holder.rl_Text = (RelativeLayout) vi.findViewById(R.id.rl_Text);
            holder.rl_Real_Logo = (RelativeLayout) vi.findViewById(R.id.rl_Real_Logo);
            // With a repeat limit of 1, the title and subtitle scroll once when the rl_Text tap
            // handler below selects them.
            holder.txt_Title.setMarqueeRepeatLimit(1);

            holder.txt_Sub_Title = (TextView) vi.findViewById(R.id.txt_Sub_Title);
            holder.txt_Sub_Title.setMarqueeRepeatLimit(1);

            vi.setTag(holder);
        } else
            holder = (ViewHolder) vi.getTag();
        if (thumbList.get(position).is_password_protected) {
            holder.iv_Lock.setVisibility(View.VISIBLE);
        } else {
            holder.iv_Lock.setVisibility(View.GONE);
        }
        final String name = thumbList.get(position).name;
        // Reset every part the branches below toggle, because a recycled row still carries the
        // visibility, colour and badge text of the item it showed before.
        holder.rl_logo_bg.setVisibility(View.VISIBLE);
        holder.rl_custom_bg.setVisibility(View.GONE);
        holder.img_loadingbar.setVisibility(View.VISIBLE);
        holder.screenShot.setVisibility(View.VISIBLE);
        holder.screenShot.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        holder.vw_Seprator.setVisibility(View.GONE);
        holder.txt_CustomLogo.setText("");

        // When original icons are switched off, the model's own thumbnail_url is cleared. The row
        // then falls back to the letter badge, and so does anything that later reads this model,
        // including the extras built in performThumbClick.
        if (!Supports_Availability_Model.is_original_thumb_icon) {
            thumbList.get(position).thumbnail_url = "";
        }
        // A non-empty URL is loaded asynchronously into screenShot; the spinner and logo
        // placeholder stay visible until one of the callbacks runs.
        if (thumbList.get(position).thumbnail_url != null && !thumbList.get(position).thumbnail_url.equalsIgnoreCase("")) {
            Picasso.get()
                    .load(thumbList.get(position).thumbnail_url)
                    .into(holder.screenShot, new Callback() {
                        @Override
                        public void onSuccess() {
                            // Image loaded: hide the placeholders, show the separator and give the
                            // image a white backing.
                            holder.rl_logo_bg.setVisibility(View.GONE);
                            holder.rl_custom_bg.setVisibility(View.GONE);
                            holder.img_loadingbar.setVisibility(View.GONE);
                            holder.vw_Seprator.setVisibility(View.VISIBLE);
                            holder.screenShot.setBackgroundColor(context.getResources().getColor(R.color.white));
                        }

                        @Override
                        public void onError(Exception e) {
                            holder.img_loadingbar.setVisibility(View.GONE);
                            holder.rl_logo_bg.setVisibility(View.GONE);
                            holder.vw_Seprator.setVisibility(View.GONE);
                            holder.rl_custom_bg.setVisibility(View.VISIBLE);
                            // The callback can arrive after thumbList has been filtered or
                            // shortened, hence the size check before reading position.
                            if (thumbList != null && thumbList.size() > position) {
                                holder.rl_custom_bg.setBackgroundColor(thumbList.get(position).color);
                            }
                            if (name != null && !name.equalsIgnoreCase("")) {
                                // Badge text is the first two letters upper-cased, or one letter
                                // for a one-letter name; for example, "news" gives "NE", "x" gives
                                // "X", and "a b" gives "A " which trim turns into "A".
                                int no = 2;
                                if (name.length() == 1)
                                    no = 1;
                                holder.txt_CustomLogo.setText(name.toUpperCase().substring(0, no).trim());
                            }
                            TextViewCompat.setAutoSizeTextTypeWithDefaults(holder.txt_CustomLogo, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
                        }
                    });


        } else {
            // A recycled row may still be loading its earlier item's image.
            Picasso.get().cancelRequest(holder.screenShot);
            holder.img_loadingbar.setVisibility(View.GONE);
            holder.vw_Seprator.setVisibility(View.GONE);
            holder.rl_logo_bg.setVisibility(View.GONE);
            holder.rl_custom_bg.setVisibility(View.VISIBLE);
            holder.screenShot.setVisibility(View.GONE);
            if (name != null && !name.equalsIgnoreCase("")) {
                // Same badge rule as in onError.
                int no = 2;
                if (name.length() == 1)
                    no = 1;
                holder.txt_CustomLogo.setText(name.toUpperCase().substring(0, no).trim());
            }
            // No size check here because position is read synchronously while binding.
            holder.rl_custom_bg.setBackgroundColor(thumbList.get(position).color);
            TextViewCompat.setAutoSizeTextTypeWithDefaults(holder.txt_CustomLogo, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        }
        holder.txt_Title.setText(thumbList.get(position).name);
        // The text area is fixed at three subtitle line heights, whatever the length of the title.
        holder.rl_Text.getLayoutParams().height = holder.txt_Sub_Title.getLineHeight() * 3;
        // sub_name must be non-null, since equalsIgnoreCase is called on it. For a row with
        // children the child count is appended; for example, sub_name "Channels" with 12 children
        // shows "Channels 12".
        if (!thumbList.get(position).sub_name.equalsIgnoreCase("")) {
            holder.txt_Sub_Title.setVisibility(View.VISIBLE);
            if (thumbList.get(position).thumbList != null && thumbList.get(position).thumbList.size() > 0) {
                holder.txt_Sub_Title.setText(thumbList.get(position).sub_name + " " + thumbList.get(position).thumbList.size());
            } else {
                holder.txt_Sub_Title.setText(thumbList.get(position).sub_name);
            }
        } else {
            holder.txt_Sub_Title.setVisibility(View.GONE);
        }
        // Ad rows override the subtitle set above with "Ads" on a red text strip; the else branch
        // restores the normal colours that a recycled ad row would otherwise keep.
        if (thumbList.get(position).is_ads) {
            holder.txt_Sub_Title.setVisibility(View.VISIBLE);
            holder.rl_Text.setBackgroundColor(context.getResources().getColor(R.color.red));
            holder.txt_Title.setTextColor(context.getResources().getColor(R.color.white));
            holder.txt_Sub_Title.setTextColor(context.getResources().getColor(R.color.white));
            holder.txt_Sub_Title.setText("Ads");
        } else {
            holder.rl_Text.setBackgroundColor(context.getResources().getColor(R.color.white));
            holder.txt_Title.setTextColor(context.getResources().getColor(R.color.DarkGrey));
            holder.txt_Sub_Title.setTextColor(context.getResources().getColor(R.color.LightGrey));

        }
        // Marquee text scrolls only while selected, so a tap on the text area selects both lines.
        holder.rl_Text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.txt_Sub_Title.setSelected(true);
                holder.txt_Title.setSelected(true);
            }
        });
        // Only leaf rows (no child list) get a long-press handler; a recycled row loses its old one.
        if (thumbList.get(position).thumbList == null || thumbList.get(position).thumbList.size() == 0) {
            holder.rl_Real_Logo.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // position is captured from this bind; when the row is bound again it gets a
                    // fresh listener holding the new position.
                    final ThumbModel model = thumbList.get(position);

                    // Both overloads are called in turn, the second also passing this adapter, and
                    // then haptic feedback plays; returning true consumes the press so no click
                    // follows it.
                    listener.onRowLongClicked(position, model);

                    listener.onRowLongClicked(position, model, ThumbAdapter.this);
                    v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);


                    return true;
                }
            });
        } else {
            holder.rl_Real_Logo.setOnLongClickListener(null);
        }
        // Every row, protected or not, routes logo taps through setParentalControl.
        holder.rl_Real_Logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setParentalControl(position);
            }
        });

        return vi;
    }

    /**
     * Picks the action for a tapped row. Rows with children open SubThumbListPage; leaf rows are
     * dispatched by mode, compared case-insensitively, and a mode matching no branch does nothing.
     * mode and every string field tested with equalsIgnoreCase must be non-null.
     */
    private void performThumbClick(int position) {
        final ThumbModel model = thumbList.get(position);
        if (thumbList.get(position).thumbList != null && thumbList.get(position).thumbList.size() > 0) {
            Intent intent = new Intent(context, SubThumbListPage.class);
            intent.putExtra("extra_title", thumbList.get(position).name);
            // The cast requires the child list to be an ArrayList at runtime; any other List type
            // throws ClassCastException here.
            intent.putExtra("extra_list", (ArrayList<ThumbModel>) thumbList.get(position).thumbList);
            intent.putExtra("extra_model", thumbList.get(position));
            context.startActivity(intent);
        } else {
            if (model.mode.equalsIgnoreCase("video")) {
                // Video sources are tried in a fixed order: planet_category_id with
                // planet_channel_id (both needed), then diltv_id, swift_id, stream_video_url,
                // youtube_video_id, youtube_search_playlist_keyword and youtube_playlist_id; the
                // first one present wins.
                if (model.planet_category_id != null && model.planet_channel_id != null) {
                    String catURL = Live_Streams_Setting.planet_url + "api.php";
                    // These are static fields on Live_Streams_Setting, set before the task starts;
                    // they are shared global state that the next such tap overwrites.
                    Live_Streams_Setting.planet_category_id = model.planet_category_id;
                    Live_Streams_Setting.planet_channel_id = model.planet_channel_id;
                    Live_Streams_Setting.planet_category_url = catURL + "?device_id=";
                    MyPlanetTokenTask planetTokenTask = new MyPlanetTokenTask(context, Live_Streams_Setting.stream_Url, model.name, model.thumbnail_url);
                    planetTokenTask.execute(Live_Streams_Setting.planet_category_url);
                } else if (model.diltv_id != null) {
                    MyDiltvTokenTask myDiltvTokenTask = new MyDiltvTokenTask(context, model.diltv_id, Live_Streams_Setting.stream_Url, model.name, model.thumbnail_url);
                    myDiltvTokenTask.execute(Live_Streams_Setting.dhamaka_token_url);
                } else if (model.swift_id != null) {
                    MySwiftTokenTask mySwiftTokenTask = new MySwiftTokenTask(context, model.swift_id, Live_Streams_Setting.stream_Url, model.name, model.thumbnail_url);
                    mySwiftTokenTask.execute(Live_Streams_Setting.swift_token_url);
                } else if (!model.stream_video_url.equalsIgnoreCase("")) {
                    Stream_Utils.play_Stream(context, model.stream_video_url, model.name, model.thumbnail_url, model.stream_video_url, "", null);
                    //Playing Video
                } else if (!model.youtube_video_id.equalsIgnoreCase("")) {
                    if(model.is_play_in_youtube){
                        // The app scheme is tried first. If no activity handles it, startActivity
                        // throws ActivityNotFoundException and the web URL is opened instead.
                        // FLAG_ACTIVITY_NEW_TASK lets these start from a non-activity context.
                        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + model.youtube_video_id));
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + model.youtube_video_id));
                        appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        try {
                            context.startActivity(appIntent);
                        } catch (ActivityNotFoundException ex) {
                            context.startActivity(webIntent);
                        }
                    }else{
                        // is_play_in_youtube is always false on this branch, so false is what the
                        // helper receives.
                        Youtube_Utils.playYoutubeVideo(context, model.youtube_video_id, model.name, model.thumbnail_url, model.is_play_in_youtube);
                    }
                } else if (!model.youtube_search_playlist_keyword.equalsIgnoreCase("")) {
                    // Both the search keyword and the playlist id open YoutubeListPage with the
                    // whole model as its only extra.
                    Intent intent = new Intent(context, YoutubeListPage.class);
                    intent.putExtra("extra_model", model);
                    context.startActivity(intent);
                } else if (!model.youtube_playlist_id.equalsIgnoreCase("")) {
                    Intent intent = new Intent(context, YoutubeListPage.class);
                    intent.putExtra("extra_model", model);
                    context.startActivity(intent);
                }
            } else if (model.mode.equalsIgnoreCase("satellite")) {
                // A non-empty satellite_url means the data is fetched by SatelliteDataTask;
                // otherwise the detail page is built from satellite_data already on the model.
                if (!model.satellite_url.equalsIgnoreCase("")) {
                    SatelliteDataTask satelliteDataTask = new SatelliteDataTask(context, model.name, model.thumbnail_url);
                    satelliteDataTask.execute(model.satellite_url);
                } else {
                    SatelliteDetailModel satelliteModel = new SatelliteDetailModel();
                    satelliteModel.setCHANNEL_DATA(model.satellite_data);
                    satelliteModel.setCHANNEL_IMAGE(model.thumbnail_url);
                    satelliteModel.setCHANNEL_TITLE(model.name);
                    Intent intent = new Intent(context, SatelliteDetailPage.class);
                    intent.putExtra("extra_model", satelliteModel);
                    context.startActivity(intent);
                }
            } else if (model.mode.equalsIgnoreCase("website")) {
                // is_system_browser chooses an external ACTION_VIEW intent over the in-app
                // BrowserPage.
                if (model.is_system_browser) {
                    Intent target = new Intent(Intent.ACTION_VIEW, Uri.parse(model.website_url));
                    context.startActivity(target);
                } else {
                    Intent intent = new Intent(context, BrowserPage.class);
                    intent.putExtra("extra_model", model);
                    context.startActivity(intent);
                }
            } else if (model.mode.equalsIgnoreCase("web_and_video")) {
                // The web_and_video, affiliate, application and earning branches copy the needed
                // fields into their popup's model and pass it as "extra_model".
                WebAndVideoAdsModel webAndVideoModel = new WebAndVideoAdsModel();
                webAndVideoModel.thumb_url = model.thumbnail_url;
                webAndVideoModel.description = model.description;
                webAndVideoModel.full_title = model.full_title;
                webAndVideoModel.banner_url = model.banner_url;
                webAndVideoModel.website_url = model.website_url;
                webAndVideoModel.is_system_browser = model.is_system_browser;
                Intent intent = new Intent(context, WebAndVideoAdsPopup.class);
                intent.putExtra("extra_model", webAndVideoModel);
                context.startActivity(intent);
            } else if (model.mode.equalsIgnoreCase("affiliate")) {
                AffiliateAdsModel affiliateModel = new AffiliateAdsModel();
                affiliateModel.thumb_url = model.thumbnail_url;
                affiliateModel.description = model.description;
                affiliateModel.full_title = model.full_title;
                affiliateModel.banner_url = model.banner_url;
                affiliateModel.website_url = model.website_url;
                affiliateModel.is_system_browser = model.is_system_browser;
                Intent intent = new Intent(context, AffiliateAdsPopup.class);
                intent.putExtra("extra_model", affiliateModel);
                context.startActivity(intent);
            } else if (model.mode.equalsIgnoreCase("application")) {
                ApplicationAdsModel applicationModel = new ApplicationAdsModel();
                applicationModel.thumb_url = model.thumbnail_url;
                applicationModel.description = model.description;
                applicationModel.full_title = model.full_title;
                // The popup's image_url comes from banner_url.
                applicationModel.image_url = model.banner_url;
                applicationModel.package_id = model.application_package_id;
                applicationModel.filename = model.application_filename;
                applicationModel.download_url = model.application_download_url;
                applicationModel.website_url = model.website_url.equalsIgnoreCase("") ? "market://details?id=" + model.application_package_id : model.website_url;
                applicationModel.is_system_browser = model.is_system_browser;
                applicationModel.progress_downloading_message = model.progress_downloading_message;
                applicationModel.progress_install_message = model.progress_install_message;
                Intent intent = new Intent(context, ApplicationAdsPopup.class);
                intent.putExtra("extra_model", applicationModel);
                context.startActivity(intent);
            } else if (model.mode.equalsIgnoreCase("earning")) {
                EarningModel earningModel = new EarningModel();
                earningModel.referral_code = model.referral_code;
                earningModel.youtube_video_id = model.youtube_video_id;
                earningModel.stream_video_url = model.stream_video_url;
                earningModel.description = model.description;
                earningModel.full_title = model.full_title;
                earningModel.banner_url = model.banner_url;
                earningModel.application_package_id = model.application_package_id;
                earningModel.application_fileName = model.application_filename;
                earningModel.application_download_url = model.application_download_url;
                earningModel.progress_downloading_message = model.progress_downloading_message;
                earningModel.progress_install_message = model.progress_install_message;
                earningModel.website_url = model.website_url.equalsIgnoreCase("") ? "market://details?id=" + model.application_package_id : model.website_url;
                earningModel.is_system_browser = model.is_system_browser;
                earningModel.is_play_in_youtube = model.is_play_in_youtube;
                Intent intent = new Intent(context, EarningPopup.class);
                intent.putExtra("extra_model", earningModel);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Gate for every logo tap. Unprotected rows go straight to performThumbClick; protected rows
     * open a dialog asking for the password saved under "parental_password", read once when the
     * dialog is built. If nothing is saved, the default is the empty string, and because empty
     * input is rejected first, no input can open such a row.
     */
    private void setParentalControl(final int position) {
        if (thumbList.get(position).is_password_protected) {
            {
                final String current_Password = SharedPreferenceManager.get_SharePreferences().getString("parental_password", "");

                final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                LayoutInflater inflater = LayoutInflater.from(context);
                View dialogView = inflater.inflate(R.layout.dialog_enter_password, null);

                // Null listeners here only add the buttons; the positive one gets its real handler
                // in onShow, because a handler set through the builder always closes the dialog
                // after the click.
                builder.setPositiveButton("ok", null);
                builder.setNegativeButton("cancel", null);
                builder.setView(dialogView);


                final TextInputLayout txt_input_enter_password = (TextInputLayout) dialogView.findViewById(R.id.txt_input_enter_password);
                final TextInputLayout txt_input_confirm_password = (TextInputLayout) dialogView.findViewById(R.id.txt_input_confirm_password);
                final TextInputLayout txt_input_new_password = (TextInputLayout) dialogView.findViewById(R.id.txt_input_new_password);

                final TextInputEditText et_new_password = (TextInputEditText) dialogView.findViewById(R.id.et_new_password);
                final TextInputEditText et_confirm_password = (TextInputEditText) dialogView.findViewById(R.id.et_confirm_password);
                final TextInputEditText et_enter_password = (TextInputEditText) dialogView.findViewById(R.id.et_enter_password);

                txt_input_enter_password.setErrorEnabled(false);
                txt_input_confirm_password.setErrorEnabled(false);
                txt_input_new_password.setErrorEnabled(false);

                // The layout holds three password fields; all are hidden and then only the enter
                // field is shown again, so only that one appears in this dialog.
                txt_input_enter_password.setVisibility(View.GONE);
                txt_input_confirm_password.setVisibility(View.GONE);
                txt_input_new_password.setVisibility(View.GONE);


                txt_input_enter_password.setVisibility(View.VISIBLE);

                builder.setTitle("Enter Your Password");


                final AlertDialog mAlertDialog = builder.create();
                // The handler is attached on show because getButton only returns the dialog's
                // buttons once the dialog has been shown.
                mAlertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {

                        // the positive button validates the password without closing the dialog on failure
                        Button b = mAlertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        b.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Empty input is checked first, then an exact, case-sensitive
                                // comparison with the stored password; both failures leave the
                                // dialog open with an error message.
                                if (et_enter_password.getText().toString().equalsIgnoreCase("")) {
                                    txt_input_enter_password.setErrorEnabled(true);
                                    txt_input_enter_password.setError("Password is required");
                                } else if (!et_enter_password.getText().toString().equals(current_Password)) {
                                    txt_input_enter_password.setErrorEnabled(true);
                                    txt_input_enter_password.setError("Wrong Password");
                                } else {
                                    txt_input_enter_password.setError("");
                                    txt_input_enter_password.setErrorEnabled(false);
                                    // On success the row's action runs before the dialog is
                                    // dismissed.
                                    performThumbClick(position);
                                    mAlertDialog.dismiss();
                                }
                            }
                        });


                    }
                });
                mAlertDialog.show();
            }



        } else {
            performThumbClick(position);
        }

    }

    /**
     * Callbacks to the hosting screen; getView calls both onRowLongClicked overloads for each long
     * press on a leaf row, first without and then with this adapter.
     */
    public interface MessageAdapterListener {
        void onRowLongClicked(int row, ThumbModel model);

        void onRowLongClicked(int row, ThumbModel model, Adapter adapter);

        void onThumbClicked(int row, ThumbModel model);

    }
}
