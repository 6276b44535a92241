// Stands in for appupdate's UpdateDownloadListener (pers.loren.appupdate.interfaces): download outcome and percent.
package pers.loren.appupdate.interfaces;

public interface UpdateDownloadListener {
    void onDownloadSuccess();

    void onDownloadFail(String reason);

    void onDownloading(int process);
}
