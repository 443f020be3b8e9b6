/*
 * Static file helpers: file-name and extension splitting, bitmap-to-PNG bytes, readable size
 * strings, and creating, writing and deleting files in app or external storage. saveStringToFile
 * relies on makeFile to replace any existing file and create missing parent folders before
 * writing.
 */
package com.jalsalia.flower.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.synerel.sdk.base.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DecimalFormat;

public class FileHelper {

	// 文件操作辅助类
	public static String getFileFormat(String filename) {
		if (com.synerel.sdk.session.common.utils.StringHelper.isBlank(filename)) {
			return "";
		}
		// With no dot, lastIndexOf gives -1 and the whole name is returned; "a.tar.gz" gives "gz".
		int point = filename.lastIndexOf('.');
		return filename.substring(point + 1);
	}

	public static String getFileName(String fileab) {
		if (com.synerel.sdk.session.common.utils.StringHelper
				.isBlank(fileab)) {
			return "";
		}
		return fileab.substring(fileab.lastIndexOf(File.separator) + 1);
	}

	public static byte[] resBitmap(Bitmap bm) {
		
		ByteArrayOutputStream baos = null;
		if(bm!=null){
			baos = new ByteArrayOutputStream();
			// PNG is lossless, so the result is the full encoded image; a null bitmap gives null
			// rather than an empty array.
			bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		}
		return baos != null ? baos.toByteArray() : null;
		
	}

	public static boolean isExists(File file) {
		// Directories and zero-length files count as missing.
		if (file != null && file.exists() && !file.isDirectory()
				&& file.length() != 0) {
			return true;
		}
		return false;
	}
	
	private static final File DATADIRECTORY = Environment.getDataDirectory();
	private static final String BASE_DATA_DIR = "/data/"
            + BaseApplication.getAppContext().getPackageName() + "/download";// apk文件路径
	private static final String DATA_DATA_DIR = BASE_DATA_DIR;
    
	// 获取apk存放路径
	public static File getApkFilePath(Context context) {
		try {
			
				// Resolves to the device data directory followed by /data/<package name>/download;
				// the directory is not created here.
				File file = new File(DATADIRECTORY + DATA_DATA_DIR 
						+ File.separator + "/");
				return file;
		} catch (Exception e) {
		}
		return null;

	}
	
	public static String getFileFormatSize(long filelength) {
		// Zero or negative lengths give "0" with no unit.
		if(filelength <= 0) return "0";
		
		DecimalFormat df = new DecimalFormat("##.##");
		String filesize = "";
		
		float temp = filelength / 1024f;
		// Example: 1536 bytes gives 1.5, shown as "1.5K"; 2097152 bytes gives 2048, which reaches
		// 1024 and becomes "2M".
		if(temp >= 1024){
			filesize = df.format((temp / 1024f)) + "M";
		}else{
			filesize = df.format(temp) + "K";
		}
		return filesize;
	}
	
	public static String getFileKB(long filelength) {
		DecimalFormat df = new DecimalFormat("##.##");
		String filesize = "";
		
		// Always KB with up to two decimals and no zero guard: 512 bytes gives "0.5K".
		float temp = filelength / 1024f;
		filesize = df.format(temp) + "K";
		
		return filesize;
	}
	
	// 删除单个文件
	public static boolean removeFile(File file) {
		if (file != null) {
			return file.delete();
		}
		return false;
	}
	
	// 删除目录下的文件
	public static void removeDir(File dir) {
		try {
			if (dir.isDirectory()) {
				File[] files = dir.listFiles();
				if (files != null) {
					// Deletes only direct children; a subdirectory that still has files inside
					// fails to delete and is left in place.
					for (File file : files) {
						if (file.exists()) {
							removeFile(file); // 将目录下的文件删除
						}
					}
				}
			}
		} catch (Exception e) { } catch (Error e) {	}
	}
	
	public static void deleteAll(File outPath) {
		removeDir(outPath);
	}
	
	public static boolean isSDCardAvaiable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			return true;
		} else {
			return false;
		}
	}
	
	public static String getSdCardDir() {
			File sdCardDir = Environment.getExternalStorageDirectory();
			return sdCardDir.getPath();
	}
	
	public static boolean saveStringToFile(String jsonResult, String fileName) {
		boolean result = false;
		if (TextUtils.isEmpty(jsonResult)) {
			return false;
        }
		OutputStream os = null;
		try {
			// Runs first so any old file is removed and the parent folders exist before the stream
			// opens.
			makeFile(fileName);
			os = new FileOutputStream(fileName);
			os.write(jsonResult.getBytes("UTF-8"));
			os.close();
			// Only reached after a full write, so false means empty input or a failed create,
			// write or close.
			result = true;
		} catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
			if (os != null) {
				try {
					os.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	public static File makeFile(String filePath) {
		File file = new File(filePath);
		if (file.exists()) {
			// Deleting first means the file returned is new and empty; creation errors are printed
			// and the File is still returned.
			file.delete();
		}
		try {
			File parentFile = file.getParentFile();
			if (parentFile != null && !parentFile.exists()) {
				parentFile.mkdirs();
			}
			file.createNewFile();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return file;
	}
}
