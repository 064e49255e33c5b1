/*
 * Static helpers over java.io.File for the scene loader. They join paths, extract extensions and
 * file names, check existence, list a directory by extension and read a text file.
 */
package net.melraro.gdxImpl;

import com.blankj.utilcode.util.FileIOUtils;

import java.io.File;
import java.util.ArrayList;

public class RDBaseFile {

    public static final String TAG = "RDBaseFile";

    /**
     * Returns the text after the last dot: scene.gltf gives gltf, a.tar.gz gives gz, and a name
     * with no dot gives an empty string.
     */
    public static String getExtension(String name) {
        int index = name.lastIndexOf('.');
        if (index == -1) {
            return "";
        }
        return name.substring(index + 1);
    }

    /**
     * Joins the two parts and reads the whole file through FileIOUtils.readFile2String.
     */
    public static String readTextFile(String rootPath, String relativePath)
    {
        String filePath = RDBaseFile.joinPath(rootPath, relativePath);
        if(!RDBaseFile.isNonEmpty(filePath))
        {
            return "";
        }
        return FileIOUtils.readFile2String(filePath);
    }

    public static boolean fileExists(String fileName)
    {
        return new File(fileName).exists();
    }

    /**
     * Adds File.separator only when basePath ends with neither it nor /. So /a and b give /a/b,
     * /a/ and b give /a/b, and an empty base gives a leading separator.
     */
    public static String joinPath(String basePath, String subPath)
    {
        String result = "";
        String strSlash = File.separator;
        if (basePath.endsWith(strSlash) || basePath.endsWith("/")) {
            result = basePath + subPath;
        } else {
            result = basePath + strSlash + subPath;
        }
        return result;
    }

    /**
     * Tries File.separator first, then /, and returns an empty string when neither occurs.
     */
    public static String getFileName(String path)
    {
        int slash = path.lastIndexOf(File.separator);
        if (slash == -1) {
            slash = path.lastIndexOf('/');
            if(slash == -1)
            {
                return "";
            }
        }
        return path.substring(slash + 1);
    }

    /**
     * Looks only at the direct children of rootPath, and matches the extension case-insensitively,
     * so .GLTF counts. A missing or empty directory yields an empty list, and the order is
     * whatever File.listFiles returns.
     */
    public static ArrayList<String> listFilesWithExtension(String rootPath, String ext)
    {
        ArrayList<String> fileList = new ArrayList<String>();
        File rootFile = new File(rootPath);
        File[] files = rootFile.listFiles();
        if (files == null || files.length <= 0) {
            return fileList;
        }
        for (int i = 0; i < files.length; ++i) {
            String fileName = files[i].getName();
            String curExt = getExtension(fileName);
            if(curExt.equalsIgnoreCase(ext))
            {
                String filePath = joinPath(rootPath, fileName);
                fileList.add(filePath);
            }
        }
        return fileList;
    }

    public static boolean isNonEmpty(String str) { return str != null && ! str.isEmpty(); }
}
