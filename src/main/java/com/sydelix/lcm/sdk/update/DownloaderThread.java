/*
 * Downloads one URL to a local file on a background thread, resuming from the existing file
 * length, and reports progress to a Handler. The run method records the running thread and calls
 * doDownload. That method sends message 1000 at start, 1001 once the resume offset is known, 1002
 * as bytes arrive, and 1003 on failure. Each message carries threadID under "key_id" in its data
 * bundle. A download makes at most three attempts. stopRequest interrupts the running thread, and
 * the read loop checks for that interrupt after each buffer.
 */
package com.sydelix.lcm.sdk.update;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sydelix.lcm.base.utils.LCMLog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloaderThread extends Thread {

	private static final String TAG = DownloaderThread.class.getSimpleName();

	private static final int DOWNLOAD_BUFFER_SIZE = 4096;

	/**
	 * Copied into every outgoing message's bundle as "key_id" so the receiver can tell concurrent
	 * downloads apart.
	 */
	public int threadID = 0;

	private String downloadUrl;
	private String sPath;
	private Handler mHandler;

	private Thread runThread;
	/**
	 * Static, so it is shared by every instance: run sets it true and stopRequest sets it false,
	 * and nothing in this class reads it.
	 */
	public static boolean isAlive = false;

	/**
	 * A null url or path is stored as an empty string; an empty url later fails in new URL and
	 * ends with a single 1003 error without retry.
	 */
	public DownloaderThread(int threadID, Handler handler, String url,
			String sPath) {
		this.threadID = threadID;
		downloadUrl = "";
		this.sPath = "";
		if (url != null) {
			downloadUrl = url;
		}
		if (sPath != null) {
			this.sPath = sPath;
		}
		this.mHandler = handler;
	}

	private void doDownload() {
		LCMLog.i(TAG, "Thread start");
		LCMLog.d(TAG, "threadID: " + threadID + "\n" + "downloadUrl: "
				+ downloadUrl + "\n" + "sPath: " + sPath);

		//Start downloading
		Message message = Message.obtain(mHandler, 1000,
				0, 0, downloadUrl);
		// The start message carries the URL as obj and is sent before any network access, so the
		// receiver sees it even if the first attempt fails.
		Bundle bundle = message.getData();
		bundle.putInt("key_id", threadID);
		mHandler.sendMessage(message);

		int retryCount = 0;
		boolean retry = true;

		HttpURLConnection connection = null;
		InputStream inputStream = null;
		RandomAccessFile randomAccessFile = null;

		// Only the generic Exception branch loops again, so a URL or file-not-found error ends the
		// download after one attempt.
		while (retry && retryCount < 3) {
			++retryCount;
			try {
				URL url = new URL(downloadUrl);
				connection = (HttpURLConnection) url.openConnection();
				connection.setConnectTimeout(30000);
				connection.setRequestMethod("GET");

				// The first connection only reads the content length, which is -1 when the server
				// sends none. It is then closed before the ranged request is made.
				int totalSize = connection.getContentLength();

				// Prepare the target file
				int endIndex = sPath.lastIndexOf("/");
				// The path must contain '/', for example "/sdcard/up/app.apk" splits into
				// directory "/sdcard/up" and file "app.apk".
				String sDirectory = sPath.substring(0, endIndex);
				String sFileName = sPath.substring(endIndex + 1);
				File file = new File(sDirectory);
				if (!file.exists()) {
					LCMLog.d(TAG,
							"file directory does not exist, make it!");
					file.mkdirs();
				}
				file = new File(sDirectory, sFileName);
				if (!file.exists()) {
					LCMLog.d(TAG, "file does not exist, create it!");
					file.createNewFile();
				}
				// Bytes already on disk become the resume offset for the Range request.
				long beginpos = file.length();
				connection.disconnect();

				// reopen connection
				connection = (HttpURLConnection) url.openConnection();

				connection.setConnectTimeout(30000);
				connection.setReadTimeout(30000);
				connection.setRequestMethod("GET");
				connection.setRequestProperty("Accept-Language", "zh-CN");
				connection.setRequestProperty("Referer", url.toString());
				connection.setRequestProperty("Charset", "UTF-8");
				connection.setRequestProperty("Connection", "Keep-Alive");
				// An existing file as large as the full size, for example 5000 bytes of 5000, is
				// treated as stale, and the download restarts from 0.
				if (totalSize > 0 && beginpos >= totalSize) {
					beginpos = 0;
				}
				connection.setRequestProperty("RANGE", "bytes=" + beginpos + "-"
					+ totalSize);
				// A 200 reply instead of 206 means the whole body is coming, so writing must start
				// at offset 0.
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					beginpos = 0;
				}

				int progress = (int) beginpos / 1024;
				int progressMax = totalSize / 1024;
				message = Message.obtain(mHandler,
						1001, progress,
						progressMax, sPath);
				bundle = message.getData();
				bundle.putInt("key_id", threadID);
				mHandler.sendMessage(message);

				// Truncating to beginpos before seeking drops any bytes past the resume point, so
				// the new data lines up with the file.
				randomAccessFile = new RandomAccessFile(file, "rwd");
				randomAccessFile.setLength(beginpos);
				randomAccessFile.seek(beginpos);
				inputStream = connection.getInputStream();
				byte[] buffer = new byte[DOWNLOAD_BUFFER_SIZE];

				int len = 0;
				int accumulator = 0;
				progress = (int) file.length();
				while (!isInterrupted()
						&& (len = inputStream.read(buffer)) != -1) {
					randomAccessFile.write(buffer, 0, len);
					progress += len;

					// Progress is reported in KB. With progressMax 2000, a 1002 message goes out
					// once more than 20 KB has been written since the last one, or when the total
					// reaches progressMax.
					int temp = progress / 1024;
					accumulator += len;

					// Refresh the progress once per 1% of progress change,
					// or when completed
					if (accumulator / 1024.0 > (progressMax / 100.0) || temp == progressMax) {
						message = Message.obtain(mHandler,
								1002, temp, progressMax,
								file.getAbsolutePath());
						bundle = message.getData();
						bundle.putInt("key_id", threadID);
						mHandler.sendMessage(message);
						accumulator = 0;
					}
				}

				// This is reached both at end of stream and after an interrupt, and neither case
				// sends a completion or error message.
				retry = false;

			} catch (MalformedURLException malformedURLException) {
				LCMLog.e(TAG, "Error: Invalid URL!", malformedURLException);
				message = Message.obtain(mHandler, 1003,
						0, 0, "Error: Invalid URL!");
				bundle = message.getData();
				bundle.putInt("key_id", threadID);
				mHandler.sendMessage(message);
				break;
			} catch (FileNotFoundException fileNotFoundException) {
				LCMLog.e(TAG, "Error: File not found!",
						fileNotFoundException);
				message = Message.obtain(mHandler, 1003,
						0, 0, "Error: File not found!");
				bundle = message.getData();
				bundle.putInt("key_id", threadID);
				mHandler.sendMessage(message);
				break;
			} catch (Exception exception) {
				LCMLog.e(TAG, "Error downloading file!", exception);
				// The first two generic failures retry silently, unless the thread was
				// interrupted. The third sends 1003.
				if (retryCount < 3 && !isInterrupted()) {
					continue;
				}
				message = Message.obtain(mHandler, 1003,
						0, 0, "Error downloading file!");
				bundle = message.getData();
				bundle.putInt("key_id", threadID);
				mHandler.sendMessage(message);
				break;
			} finally {
				try {
					// Resources are closed after every attempt, so each retry opens fresh ones.
					if (inputStream != null) {
						inputStream.close();
					}
					if (randomAccessFile != null) {
						randomAccessFile.close();
					}
					if (connection != null) {
						connection.disconnect();
					}
				} catch (IOException e) {
					LCMLog.e(TAG, "Close failed!");
				}
			}
		}
	}

	public String getDownloadUrl() {
		return downloadUrl;
	}

	public String getSPath() {
		return sPath;
	}

	@Override
	public void run() {
		isAlive = true;
		runThread = Thread.currentThread();
		doDownload();
	}

	/**
	 * Interrupts the thread captured in run, and the download loop stops at its next isInterrupted
	 * check. It has no effect if run has not started yet.
	 */
	public void stopRequest() {
		LCMLog.d(TAG, "stopRequest()");
		isAlive = false;
		if (runThread != null) {
			runThread.interrupt();
		}
	}
}
