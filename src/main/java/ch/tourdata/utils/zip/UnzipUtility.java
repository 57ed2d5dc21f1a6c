package ch.tourdata.utils.zip;

import android.annotation.SuppressLint;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts zip archives and single gzip files into a destination directory on disk.
 */
public class UnzipUtility {
    
    private static final String ZIP_EXTENSION = ".zip";

    private static final int BUFFER_SIZE = 4096;
 
    /**
     * Extracts a zip file to a destination folder.
     * 
     * @param zipFile
     * @param destDirectory
     */
    @SuppressLint("DefaultLocale")
	public void unzip(String zipFile, String destDirectory) throws IOException {
    	
        File destDir = new File(destDirectory);
        if (!destDir.exists()) {
            destDir.mkdir();
        }
        
        ZipInputStream zipIn = new ZipInputStream(new FileInputStream(zipFile));
        try {
        ZipEntry entry = zipIn.getNextEntry();
        
		String sEntryDestinationPath;
		// Resolved once so every entry's canonical path is compared against the same base.
		String destCanonicalPath = destDir.getCanonicalPath();

        // iterates over entries in the zip folder
        while (entry != null) {
            String filePath = destDirectory + File.separator + entry.getName();
            // Entry names like "../x" can resolve outside destDirectory. The first such entry
            // stops the whole extraction with an IOException, and files written before it stay on
            // disk.
            if (!isInsideDirectory(destCanonicalPath, new File(filePath))) {
                zipIn.close();
                throw new IOException("Entry is outside of the target directory: " + entry.getName());
            }
            if (!entry.isDirectory()) {
                // if the entry is a file, extracts it (map images are skipped)
                try {
					// The name is lower-cased, so "MAPS/A.JPG" is skipped just like "maps/a.jpg".
					sEntryDestinationPath = entry.toString().toLowerCase();

					if (!(sEntryDestinationPath.startsWith("maps/") && sEntryDestinationPath.endsWith(".jpg"))) {
						extractFile(zipIn, filePath);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
            } else {
                // if the entry is a directory, make the directory
                File dir = new File(filePath);
                if (!dir.exists()) {
                    // mkdir creates one level only. A file entry whose parent folder does not
                    // exist yet fails in FileOutputStream and ends up in the catch above.
                    dir.mkdir();
                }
            }
            zipIn.closeEntry();
            entry = zipIn.getNextEntry();
        }
        } finally {
        
        zipIn.close();
        }
    }
    
    /**
     * Entpackt das ZIP-Archiv in das Zielverzeichnis und löscht danach das Archiv.
     * @param zipFile
     * @param destDirectory
     */
    public void unzipAll(String zipFile, String destDirectory) {
    	
        try {
            File destDir = new File(destDirectory);
            if (!destDir.exists()) {
                destDir.mkdir();
            }
        	File fileZip = new File(zipFile);

        	unzip(zipFile, destDirectory);
    		
    		// Wenn die Datei entpackt wurde, dann lösche das Archiv
    		File newFile = new File(destDirectory);

    		// This is reached only when unzip returned without an exception, so the archive is
    		// kept after any failure.
    		if (newFile.exists() && newFile.isDirectory()) {
    			fileZip.delete();
    		}
        	
        } catch (Exception e) {
        	// String.valueOf turns a null message into "null" before it is logged.
        	Log.e("Tourdata", String.valueOf(e.getMessage()));
            e.printStackTrace();
        }
    	
    }  

    /**
     * Extrahiert alle Files und entpackt all das, was *.zip ist
     */
    private void extractFiles(File[] listFiles) {
    	
		if (listFiles == null)
			 return;
		
		for (File fileTemp : listFiles) {
			 
			if (fileTemp.isDirectory()) {
				extractFiles(fileTemp.listFiles());
			} else if (fileTemp.isFile()) {
				// Check ob die Datei komplett entpackt ist
				if (fileTemp.getName().equals(".DS_Store")) {
					// Diese Datei löschen
					fileTemp.delete();
				} else {
					File fileZipCheck;
					// Appends ".zip", for example "a.db" becomes "a.db.zip". fileTemp keeps the
					// old path, so the new name is built again from it.
					fileZipCheck = new File(fileTemp.getAbsoluteFile() + ZIP_EXTENSION);
					
					if (fileTemp.renameTo(fileZipCheck)) {
						// Entpacke das File
						unzipSingleFile(fileTemp.getAbsolutePath() + ZIP_EXTENSION, fileTemp.getParent());
						// Lösche den Download
						fileZipCheck = new File(fileTemp.getAbsoluteFile() + ZIP_EXTENSION);
						fileZipCheck.delete();
					}
				}
			}
				
		}

    }

    /**
     * Reads the whole gzip file into memory and writes the decompressed bytes to destination.
     * Every ".zip" is removed from the name, for example "tour.db.zip" becomes "tour.db".
     */
    public void unzipSingleFile(String zipfile, String destination) {
    	
    	 try {
			// Uncompressing Gzip file

		 	if (".DS_Store".equals(zipfile))
		 		return;

		 	FileInputStream fis= new FileInputStream(zipfile);
			
			int incomingBytes = fis.available(); // check if there's bytes available to read
			byte[] compressed = new byte[incomingBytes]; // Create new array of available bytes

			int bytesRead = fis.read(compressed); // Read the array -> that's the compressed file
			
            // RuntimeException is not caught by the IOException handler below, so a short read
            // reaches the caller.
            if(bytesRead != incomingBytes)
                throw new RuntimeException();
            fis.close();  // no longer need InputStream
            
            ByteArrayInputStream bais = new ByteArrayInputStream(compressed); // needed for GZIPInputStream
            GZIPInputStream gzipIn = new GZIPInputStream(bais);

			try {
				// Get file out of compressed file
				
				// Write output: 
				ByteArrayOutputStream out = new ByteArrayOutputStream();
	            byte b[]= new byte[4096];
	            int len;
	            while ( (len = gzipIn.read(b) )>0) {
	                out.write(b, 0, len);
	            }

	            String szEncodedFileName = new File(zipfile).getName();
	            szEncodedFileName = szEncodedFileName.replace(".zip", "");
	            
	            BufferedOutputStream bos = new BufferedOutputStream(
		        		new FileOutputStream(destination + "/" + szEncodedFileName));
	            try {
	                bos.write(out.toByteArray());
	                bos.flush();
	            } finally {
	                bos.close();
	            }

			} finally {
				gzipIn.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
    }

    /**
     * The directory itself counts as inside. The separator is appended so that "/data/out" does
     * not match "/data/outside/x".
     */
    private static boolean isInsideDirectory(String dirCanonicalPath, File target) throws IOException {
        String targetPath = target.getCanonicalPath();
        String prefix = dirCanonicalPath.endsWith(File.separator)
                ? dirCanonicalPath : dirCanonicalPath + File.separator;
        return targetPath.equals(dirCanonicalPath) || targetPath.startsWith(prefix);
    }

    /**
     * Extracts a zip entry (file entry)
     * @param zipIn
     * @param filePath
     * @throws IOException
     */
    private void extractFile(ZipInputStream zipIn, String filePath) throws IOException {
    	
        BufferedOutputStream bos = new BufferedOutputStream(
        		new FileOutputStream(filePath));
        byte[] bytesIn = new byte[BUFFER_SIZE];
        int read = 0;
        try {
            while ((read = zipIn.read(bytesIn)) != -1) {
                bos.write(bytesIn, 0, read);
            }
        } finally {
            bos.close();
        }
        
    }
}
