/*
 * Static file helpers: recursive delete, creating missing directories one level at a time with a
 * permission mode, creating files, extracting a zip archive, and reading a resource that may be
 * XOR-masked behind a three-byte "enc" marker. Directory and file creation go through
 * makeDirsWithMode and createFileWithParents, which pass each new path to
 * FilePermissions.setPermissions. unzip reuses both for every entry it writes. A checked
 * IOException from file creation escapes unchecked through rethrow.
 */
package com.quadetia.appmain.citycode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 文件操作工具类
 */
public final class FileUtil2 {
    
    /**
     * Works depth-first, deleting children before their directory, because File.delete fails on a
     * non-empty directory; failures are ignored and nothing is reported.
     */
    public static void deleteRecursive(File src) {
        if(!src.isDirectory()) {
            // 路径指向的是文件，直接删除即可
            src.delete();
        } else {
            // 路径指向的是目录，递归进行删除
            File[] subs = src.listFiles();
            // listFiles returns null when the directory cannot be read; the loop is then skipped
            // and only the final delete is attempted.
            if(subs!=null) {
                for(File sub : subs) {
                    deleteRecursive(sub);
                }
            }
            src.delete();
        }
    }
    
    /**
     * 在当前上下文中递归创建目录文件。
     * 
     * @param dir 待创建的目标目录
     * @return 所有缺失的目录是否都创建成功，出现异常时返回false
     */
    public static boolean makeDirs(File dir) {
    	return makeDirsWithMode(dir, 0777);
    }
    
    /**
     * Collects every missing ancestor on a stack, nearest first, then pops so directories are made
     * from the outermost missing one inward; e.g. for a/b/c with only a present, b is made before
     * c. Once a mkdir fails, later ones are skipped and false is returned. Returns true when
     * nothing was missing.
     */
    private static boolean makeDirsWithMode(File dir, int rw) {
    	boolean retVal = false;
		try {
			retVal = true;
		    Stack<File> dirStack = new Stack<File>();
		    while (null != dir && !dir.exists()) {
		    	dirStack.push(dir);
		    	dir = dir.getParentFile();
		    }
		    
		    File child = null;
		    
		    while(dirStack.size() > 0) {
		    	child = dirStack.pop();
	            if (retVal) {
	                retVal = child.mkdir();
	                FilePermissions.setPermissions(child.getPath(), rw, -1, -1);
	            }
		    }
		} catch (Exception e) {
			e.printStackTrace();
			retVal = false;
		}
        return retVal;
    }
    
    /**
     * 创建文件。如果文件的父目录不存在，则自动创建。
     */
    public static void createFile(File file) {
    	createFileWithParents(file, 0777);
    }
    
    /**
     * Creates any missing parents first, then the file itself; returns false when the file already
     * existed, as File.createNewFile does.
     */
    private static boolean createFileWithParents(File file, int rw) {
    	boolean retVal = false;
    	File parent = file.getParentFile();
    	if(parent!=null && !parent.exists()) {
    		makeDirsWithMode(parent, 0777);
    	}
    	try {
			retVal = file.createNewFile();
			FilePermissions.setPermissions(file.getPath(), 0777, -1, -1);
		} catch (IOException e) {
			// rethrow throws the IOException itself, so callers see it unwrapped even though no
			// throws clause is declared; the throw keyword here only satisfies the compiler.
			throw rethrow(e);
		}
    	return retVal;
    }
    
	/**
	 * Extracts every entry of source under targetDir, creating directories for directory entries
	 * and copying file entries through a 20 KB buffer. Stops and returns false at the first entry
	 * name containing "..", leaving earlier entries in place. Any exception is logged through
	 * Logger and also yields false.
	 */
	public static boolean unzip(File source, File targetDir) {
		boolean ret = true;
		InputStream in = null;
		OutputStream out = null;
		ZipFile zipFile = null;
		try {
			if(!targetDir.exists()) {
				makeDirsWithMode(targetDir, 0777);
			}
			zipFile = new ZipFile(source);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			byte[] buf = new byte[20 * 1024];
			int len;
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				String relativePath = entry.getName();
				if(relativePath.contains("..")) {
					// 非法目录
					ret = false;
					break;
				}
				// Entry names use '/' separators, so the output path is built by joining them onto
				// targetDir as a string.
				File outFile = new File(targetDir+"/"+relativePath);
				if(entry.isDirectory()) {
					// 创建空目录
					makeDirsWithMode(outFile, 0777);
				} else {
					// 创建文件
					createFile(outFile);
					// 拷贝文件内容
					in = zipFile.getInputStream(entry);
					out = new FileOutputStream(outFile);
					while ((len = in.read(buf)) > 0) {
						out.write(buf, 0, len);
						out.flush();
					}
					// Streams are closed and nulled per entry so that the finally block closes
					// only what an exception left open.
					in.close(); in = null;
					out.close(); out = null;
				}
			}
		} catch (Exception e) {
			ret = false;
			Logger.getInstance().error("FileUtil", "unZipFile() error == "+e);
		} finally {
			if(in!=null) try {in.close();} catch (Exception e2) {}
			if(out!=null) try {out.close();} catch (Exception e2) {}
			if(zipFile!=null) try {zipFile.close();} catch (Exception e) {}
		}
		return ret;
	}
	
	/**
	 * 返回资源文件的输入流，该资源文件可能是原始文件，也可能是加密后的文件（以"enc"开头）。
	 * 读取失败时返回null。
	 */
	public static InputStream openDecryptedStream(String resourcePath) {
		
		InputStream inputStream = null;
		InputStream retVal = null;
		try {
			
			// The same 512-byte buffer serves for the three-byte marker probe and then for the
			// bulk reads.
			byte[] head = new byte[512];
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			
			inputStream = new FileInputStream(resourcePath);
			
			// 读取文件头以判断是否做过加密
			inputStream.read(head, 0, 3);
			if (head[0] != 'e' || head[1] != 'n' || head[2] != 'c') {
				// 文件未加密，把三个字符写入中间流（因为有预先读），然后写入其它文件内容
				// 文件前三个字符验证失败，认为是原始文件，把前三个字符写入中间流
				bytes.write(head, 0, 3);
				// 再将其它文件内容写入中间流
				int len = 0;
				while ((len = inputStream.read(head)) != -1) {
					bytes.write(head, 0, len);
				}
			} else {
				// 确实为加密文件，对文件内容进行解密
				int len = 0;
				int i;
				int sLen = xorKey.length;
				int start = 0;
				// For masked files the marker is dropped and every later byte is XORed with the
				// key, cycling: payload byte n uses key byte n mod key length, because start
				// carries over between reads and wraps to zero.
				while ((len = inputStream.read(head)) != -1) {
					for (i = 0; i < len; i++) {
						head[i] = (byte) (head[i] ^ xorKey[start++]);
						bytes.write(head[i]);
						if (start == sLen) {
							start = 0;
						}
					}
				}
			}
			
			// The whole content is buffered in memory, so the returned stream no longer depends on
			// the file, which is closed before returning.
			retVal = new ByteArrayInputStream(bytes.toByteArray());
			
		} catch (Exception e) {
			try {
				if(inputStream!=null) inputStream.close();
			} catch (Exception e2) {
			}
			// Any failure, including a missing file, yields null after the file is closed if it
			// had been opened.
			return null;
		}
		try {
			inputStream.close();
		} catch (Exception e) {
		}
		
		return retVal;
	}
	
	// 不声明受检异常而将其原样抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
	
	// 用于加密解密的的密码
	final static private byte[] xorKey = "6^)(9-p35@%3#4S!4S0)$Y%%^&5(j.&^&o(*0)$Y%!#O@*GpG@=+@j.&6^)(0-=+"
			.getBytes();
}
