package de.zenvevan.services.storrage;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Environment;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import de.zenvevan.R;
import de.zenvevan.data.Image;
import de.zenvevan.utils.ApplicationProvider;
import de.zenvevan.utils.ExceptionHandler;
import de.zenvevan.utils.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.joda.time.DateTime;

/**
 * Singleton holding file and image cache helpers. Cached images live in app-internal storage, and
 * downloads go to the public downloads folder.
 */
public class FileManager {

    /**
     * Name of the folder inside the public downloads directory where downloaded files are stored,
     * so that only this folder needs to be cleaned.
     */
    public static final String FILES_FOLDER = "files";
    /**
     * Time limit before some files from storage (downloaded ones) should be updated.
     */
    public static final long MINIMUM_TIME_TO_UPDATE = 1000 * 60 * 60 * 24 * 14;
    private volatile boolean mStopDownloading = false;
    private static FileManager sInstance = null;

    public enum ImageType {
        NONE,
        ACTIVITY_THUMB,
        ACTIVITY_IMAGE,
        ACTIVITY_IMAGES,
        HOTEL_IMAGE,
        HOTEL_THUMB,
        HOTEL_IMAGES,
        PAGE_IMAGE,
        PAGE_THUMB,
        PAGE_IMAGES,
        CONVENTION_IMAGE,
        CONVENTION_THUMB,
        FOLDER_THUMB,
        RECIPE_THUMB,
        WEBSITE_THUMB,
        PC_CADDIE_PAGE_THUMB,
        POST_IMAGE,
        OFFER_IMAGES,
        DOCUMENT_IMAGES,
        LOCAL_IMAGE

    }


    public interface OnDownloadFinishedListener {
        public void onDownloadFinished();
    }


    /**
     * Constructor is private to prevent another instances
     */
    private FileManager() {
    }

    /**
     * This method returns the instance of {@link FileManager} in which the singleton pattern will be followed
     *
     * @return {@link FileManager} instance
     */
    public synchronized static FileManager instance() {
        // The method is synchronized, so concurrent callers still share a single instance.
        if (sInstance == null) {
            sInstance = new FileManager();
        }
        return sInstance;
    }


    //Download the given images so that they are cached:
    public void saveImages(ArrayList<Image> imagesList) {
        if (imagesList != null && !imagesList.isEmpty()) {
            for (Image image : imagesList) {
                Picasso.with(ApplicationProvider.context()).load(image.getImageUrl()).fetch();
            }
        }
    }

    /**
     * Sets the flag for stopping image downloads.
     */
    public void stopDownloadingImages() {
        mStopDownloading = true;
    }

    public void startDownloadingImages() {
        mStopDownloading = false;
    }


    /**
     * Checks if the file is in the application's internal storage
     *
     * @param filename the name of the file
     * @return true if it can be opened, false otherwise
     */
    public boolean checkFileIfExist(String filename) {
        // Existence is tested by opening the file in internal storage. Any open or close failure
        // counts as missing.
        boolean exists = false;
        FileInputStream fis;
        try {
            fis = ApplicationProvider.context().openFileInput(filename);
            fis.close();
            exists = true;
        } catch (FileNotFoundException e) {
            exists = false;
        } catch (IOException e) {
            exists = false;
        }
        return exists;
    }

    /**
     * Build the name of the file so that:
     *
     * @param filename example : http://www.example.com/uploads/recipes/image_1.jpg
     * @return example : recipesimage_1.jpg
     */
    public static String buildFileName(String filename, String fileType) {
        String fileName = null;
        String[] parsedString = filename.split("/");
        if (parsedString != null && parsedString.length > 2) {
            String defaultName = parsedString[parsedString.length - 2] + parsedString[parsedString.length - 1];
            parsedString = defaultName.split("\\.");
            if (parsedString != null && parsedString.length >= 1) {
                fileName = parsedString[0] + "." + fileType;
            }
        }
        return fileName;
    }

    /**
     * @return the cached files.
     */
    public String[] getCachedFiles() {
        return ApplicationProvider.context().fileList();
    }

    /**
     * Deletes, on a background thread, all cached files whose name contains the given image type.
     *
     * @param imageType the type of the images to delete
     */
    public void deleteCacheFor(final ImageType imageType) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String[] images = getCachedFiles();
                if (images != null && images.length > 0) {
                    for (String file : images) {
                        // Matching is by substring, so HOTEL_IMAGE also deletes files whose names
                        // contain HOTEL_IMAGES.
                        boolean isEntityImage = file.contains(imageType.name());
                        if (isEntityImage) {
                            ApplicationProvider.context().deleteFile(file);
                        }
                    }
                }
            }
        });
        t.start();
    }

    /**
     * Downloads the image from the given url and returns the bitmap
     *
     * @param url the url of the image
     * @return the decoded bitmap or null if the download failed
     */
    public Bitmap downloadImageFile(String url) {
        Bitmap img = null;
        URL aURL = null;
        try {
            aURL = new URL(url);
        } catch (MalformedURLException e) {
            return img;
        }
        try {
            URLConnection conn = aURL.openConnection();
            InputStream is = conn.getInputStream();
            // The stream is wrapped so that skip() keeps advancing while the decoder reads a slow
            // network stream. Any IO failure returns null.
            img = BitmapFactory.decodeStream(new FlushedInputStream(is));
            is.close();
        } catch (IOException e) {
            return img;
        }
        return img;
    }

    /**
     * This method can be used when we want to delete all downloaded files.
     */
    public void deleteApplicationDownloadedFilesFolder() {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), FILES_FOLDER);
        if (folder.exists()) {
            Utils.deleteDirectoryFiles(folder);
        }
    }

    /**
     * Saves the given bitmap under the given name as file
     *
     * @param url    the file name of the image to save
     * @param bitmap the image to save
     * @return true if the image was successfully saved false otherwise
     */
    public boolean saveImage(String url, Bitmap bitmap) {
        boolean success = false;
        try {
            // The name must be a plain file name, because internal storage rejects path
            // separators. That failure is caught and reported as false.
            FileOutputStream fos = ApplicationProvider.context().openFileOutput(url, Context
                    .MODE_PRIVATE);
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            success = true;
        } catch (Exception e) {
            success = false;
        }
        return success;
    }

    /**
     * Loads the image stored under the given file name as Bitmap
     *
     * @param url the file name of the stored image
     * @return the bitmap or null if it could not be loaded
     */
    public Bitmap loadImage(String url) {
        Bitmap bitmap = null;
        // Names containing "http" are rejected, so only internal file names are opened, never
        // remote URLs.
        if (url != null && !url.contains("http") && !url.equals("")) {
            try {
                FileInputStream fis = ApplicationProvider.context().openFileInput(url);
                bitmap = BitmapFactory.decodeStream(fis);
                fis.close();
            } catch (Exception e) {
                bitmap = null;
            }
        }
        return bitmap;
    }

    /**
     * Start downloading the file.
     *
     * @param fileURL                the file url
     * @param progressDialog         The dialog that will be dismissed
     * @param onDownloadFileListener the callback object for doing something after download received completed
     */
    public void downloadFile(String fileURL, ProgressDialog progressDialog, OnDownloadFileCompletionListener onDownloadFileListener) {
        String fileName = URLUtil.guessFileName(fileURL, null, null);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), FILES_FOLDER);
        // mkdir creates only the last folder level, and its result is not checked.
        folder.mkdir();
        File file = new File(folder, fileName);
        // AsyncTask.execute must be called on the main thread. The dialog and listener are used
        // later in onPostExecute on that thread.
        new DownloadFile(fileURL, file, progressDialog, onDownloadFileListener).execute();
    }

    static class FlushedInputStream extends FilterInputStream {
        public FlushedInputStream(InputStream inputStream) {
            super(inputStream);
        }

        @Override
        public long skip(long n) throws IOException {
            long totalBytesSkipped = 0L;
            while (totalBytesSkipped < n) {
                // The wrapped stream's skip may return 0 before the end of the data. Reading one
                // byte then either moves forward or reveals EOF, so the loop never spins forever.
                long bytesSkipped = in.skip(n - totalBytesSkipped);
                if (bytesSkipped == 0L) {
                    int _byte = read();
                    if (_byte < 0) break;  // we reached EOF
                    else bytesSkipped = 1; // we read one byte
                }
                totalBytesSkipped += bytesSkipped;
            }
            return totalBytesSkipped;
        }
    }

    /**
     * Returns OK or ERROR. A cached file younger than the refresh limit is reused without any
     * network access.
     */
    public class DownloadFile extends AsyncTask<Void, Integer, Integer> {

        private static final int OK = 1;
        private static final int ERROR = 0;
        private String mFileUrl;
        private ProgressDialog mProgressDialog;
        private File mCachedFile;
        private OnDownloadFileCompletionListener mDownloadFileCompletionListener;

        public DownloadFile(String fileUrl, File destinationFile) {
            initDownloadFileObject(fileUrl, destinationFile, null);
        }

        public DownloadFile(String fileUrl, File destinationFile, ProgressDialog progressDialog, OnDownloadFileCompletionListener onDownloadFileListener) {
            initDownloadFileObject(fileUrl, destinationFile, onDownloadFileListener);
            mProgressDialog = progressDialog;
        }

        public DownloadFile(String fileUrl, File destinationFile, OnDownloadFileCompletionListener onDownloadFileListener) {
            initDownloadFileObject(fileUrl, destinationFile, onDownloadFileListener);
        }

        public void initDownloadFileObject(String fileUrl, File destinationFile, OnDownloadFileCompletionListener onDownloadFileListener) {
            mFileUrl = fileUrl;
            mDownloadFileCompletionListener = onDownloadFileListener;
            mCachedFile = destinationFile;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int status = OK;
            URL url;
            if (mFileUrl != null && !mFileUrl.equals("")) {
                try {
                    url = new URL(mFileUrl);
                } catch (MalformedURLException ex) {
                    ExceptionHandler.logCaughtException(ex);
                    return ERROR;
                }
                try {
                    //The file is only read again when it is too old or missing :
                    boolean shouldReadFile = false;
                    // File.lastModified is 0 for a missing file, so its age exceeds the limit and
                    // it is downloaded anyway.
                    long lastUpdatedFile = DateTime.now().getMillis() - mCachedFile.lastModified();
                    // The limit is 14 days, 1000*60*60*24*14 = 1,209,600,000 ms, which still fits
                    // in an int.
                    if (lastUpdatedFile > MINIMUM_TIME_TO_UPDATE) {
                        //Means the file is too old we should download it again :
                        shouldReadFile = true;
                    }
                    if (shouldReadFile || !mCachedFile.exists()) {
                        HttpURLConnection conection = (HttpURLConnection) url.openConnection();
                        conection.setDoInput(true);
                        conection.connect();
                        int lenghtOfFile = conection.getContentLength();
                        InputStream is = conection.getInputStream();
                        // The bytes go to a side file that replaces the destination only once
                        // complete, so a download that fails midway leaves no partial file there.
                        File partFile = new File(mCachedFile.getPath() + ".part");
                        FileOutputStream fos = new FileOutputStream(partFile);
                        byte data[] = new byte[1024];
                        int total = 0;
                        int count;
                        while ((count = is.read(data)) > 0) {
                            total += count;
                            // The content length is unknown for some responses
                            if (lenghtOfFile > 0) {
                                // Percentage of bytes received. For example, 512 of 2048 bytes
                                // gives 25.
                                publishProgress((int) ((total * 100L) / lenghtOfFile));
                            }
                            fos.write(data, 0, count);
                        }
                        fos.close();
                        is.close();
                        partFile.renameTo(mCachedFile);
                    } else {
                        //The file already exist :
                        publishProgress(100);
                    }
                } catch (IOException e) {
                    ExceptionHandler.logCaughtException(e);
                    // After a failed download the status is OK whenever an older complete copy
                    // exists at the destination.
                    status = returnDownloadStatus(mCachedFile);
                }
            } else {
                status = ERROR;
            }
            return status;
        }

        public int returnDownloadStatus(File downloadedFile) {
            if (downloadedFile != null && downloadedFile.exists()) {
                //The file is downloaded it means the progress is 100% :
                return OK;
            }
            return ERROR;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            if (mProgressDialog != null) {
                mProgressDialog.setProgress(progress[0]);
            }
        }

        @Override
        protected void onPostExecute(Integer status) {
            super.onPostExecute(status);
            // Toast, dialog and listener calls are placed here because onPostExecute runs on the
            // main thread.
            if (status == ERROR) {
                Toast.makeText(ApplicationProvider.context(), ApplicationProvider.context().getString(R.string.unknown_error_message), Toast.LENGTH_SHORT).show();
            }
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            //Notify the listener :
            if (mDownloadFileCompletionListener != null && status == OK) {
                mDownloadFileCompletionListener.onDownloadFileCompletion(mCachedFile);
            }
        }
    }

    public interface OnDownloadFileCompletionListener {
        public void onDownloadFileCompletion(File downloadedFile);
    }


}
