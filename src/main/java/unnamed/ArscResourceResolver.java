/*
 * Looks up resource references in a resources.arsc table through ResourceTableParser.
 * dumpResourceFile registers one id, parses a file and prints every parsed entry as id = value.
 * resolveReferences reads an entry's drawable, layout and mipmap references as numeric ids, parses
 * a supplied stream and writes the matching values back into that entry. In both paths the ids are
 * added to the parser before parse() is called.
 */
package unnamed;

import com.bun.miitmdid.R;

import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 解析 resources.arsc 中的资源引用
 */
public class ArscResourceResolver {

    public static void dumpResourceFile(String resourceFilePath) {
        try (InputStream is = new FileInputStream(resourceFilePath)) {
            ResourceTableParser parser = new ResourceTableParser(is);
            parser.addResourceId(R.drawable.abc_btn_borderless_material);
            parser.parse();
            parser.processTable(true);
            for(int i = 0;i < parser.table.entries.length;i ++) {
                System.out.println(parser.table.entries[i].id + " = " + parser.table.entries[i].value);
            }
            is.close();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }


    public static void main(String[] args) {
        dumpResourceFile("e:/resources.arsc");
    }

    // helper methods
    public static boolean isReference(ResourceEntry item) {
        boolean ret = false;
        if (item == null) return false;
        if (item.drawableRef != null && item.drawableRef.startsWith("@")) {
            return true;
        } else if (item.layout != null && item.layout.startsWith("@")) {
            return true;
        } else if (item.mipmapRef != null && item.mipmapRef.startsWith("@")) {
            return true;
        }
        return ret;
    }

    public static void resolveReferences(ResourceEntry item, InputStream is) {
        int drawableId = 0;
        int layoutId = 0;
        int mipMapId = 0;

        ResourceTableParser parser = new ResourceTableParser(is);
        try {
            if (item.drawableRef != null && item.drawableRef.startsWith("@")) {
                String idStr = item.drawableRef.substring(1);
                drawableId = Integer.parseInt(idStr, 10);
                parser.addResourceId(drawableId);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        try {
            if (item.layout != null && item.layout.startsWith("@")) {
                String idStr = item.layout.substring(1);
                layoutId = Integer.parseInt(idStr, 10);
                parser.addResourceId(layoutId);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        try {
            if (item.mipmapRef != null && item.mipmapRef.startsWith("@")) {
                String idStr = item.mipmapRef.substring(1);
                mipMapId = Integer.parseInt(idStr, 10);
                parser.addResourceId(mipMapId);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        parser.parse();
        try {
            parser.resolveEntry(item,true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Entries are matched in the order drawable, mipmap, layout, so an id shared by two kinds
        // fills only the first; an id left at 0 also matches an entry whose id is 0.
        for(int i = 0; i < parser.table.entries.length; i ++) {
            if (parser.table.entries[i].id == drawableId) {
                item.drawableValue = parser.table.entries[i].value;
            } else if (parser.table.entries[i].id == mipMapId) {
                item.mipmapValue = parser.table.entries[i].value;
            } else if (parser.table.entries[i].id == layoutId) {
                // Unlike the other two kinds, the layout result replaces the original reference
                // string in layout.
                item.layout = parser.table.entries[i].value;
            }
        }
    }
}
