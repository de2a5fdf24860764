/*
 * Serializable holder of a download's URL, file name, progress and install messages and requester,
 * all empty strings until assigned.
 */
package com.briravik.logic.models;

import java.io.Serializable;

public class DownloadAsyncTaskModel implements Serializable {

    public DownloadAsyncTaskModel() {

    }

    public String download_URL = "";
    public String fileName = "";
    public String progress_Downloading_Message = "";
    public String progress_Install_Message = "";
    public String request_From = "";
}
