/*
 * Wraps a file path, flagging as an image any path that contains ".jpg" in any letter case.
 */
package models;

import java.io.File;

public class item {
    public boolean isImage = false;
    public String path;
    public item(String p){
        path = p;
        if(p.toLowerCase().contains(".jpg")){
            isImage = true;
        }
    }

    /**
     * Only file names are compared, ignoring case, so a file matches its copy in a different
     * folder.
     */
    @Override
    public boolean equals(Object obj) {
        item c = (item) obj;
        File f1 = new File(path);
        File f2 = new File(c.path);
        return f1.getName().toLowerCase().equals(f2.getName().toLowerCase()) || f1.getName().equals(f2.getName()) ;
    }
}
