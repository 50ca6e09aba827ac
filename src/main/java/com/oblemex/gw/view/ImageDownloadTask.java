/*
 * Background job that downloads one URL into the image cache, decodes it scaled to the screen's
 * long side, and overwrites the cached file with that smaller copy at quality 100. It then posts
 * the bitmap, or null when no file appeared, to a main-thread handler of the owning view. Finally
 * it removes the URL from the shared in-flight set so the URL can be requested again.
 */
package com.oblemex.gw.view;

import android.graphics.Bitmap;
import android.os.Message;

import app.common.util.DeviceInfo;
import app.common.util.ImageUtils;
import app.net.request.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

class ImageDownloadTask implements Runnable {
	final String url;
	final TImageView owner;
	
	ImageDownloadTask(TImageView owner, String url) {
		this.owner = owner;
		this.url = url;
	}

	@Override
	public void run() {
		String filePath = TImageView.getCacheFilePath(owner.getContext(), url);
		String nameOnly = TImageView.sanitizeFileName(url);
		String path = TImageView.getCachePath(owner.getContext());
		
		HttpRequest downloader = new HttpRequest(url);
		downloader.download(path, nameOnly);
		Bitmap bitmap = null;
		File file = new File(filePath);
		
		
		if(file.exists()) {
			bitmap = ImageUtils.decodeSampledBitmap(filePath, DeviceInfo.getInstance(owner.context).getScreenLongSide());
			ByteArrayOutputStream stream = null;
			FileOutputStream fos = null;
			try {
				stream = ImageUtils.compressToStream(bitmap, 100);
				if (stream != null) {
					fos = new FileOutputStream(filePath);
					stream.writeTo(fos);
					stream.flush();
				}
			} catch (IOException e) {
				// A partly written copy is dropped, so a later load downloads the image again.
				new File(filePath).delete();
			} finally {
				try {
					if (stream != null) {
						stream.close();
					}
					if (fos != null) {
						fos.close();
					}

				} catch (IOException e) {
					// ignore
				}
			}
		} 
		
		
		Message message = new Message();
		message.obj = bitmap;
		// A null bitmap makes the handler fall back to the owner's default image, if one is set.
		owner.new ImageLoadHandler(owner, owner.defaultImageRes).sendMessage(message);
		TImageView.downloadingUrls.remove(url);
	}
}
