/*
 * Loads localized dialog texts from a bundled SQLite database into three static lists that share
 * one index: tags, image names and texts. Load copies the asset dialogs.db into the app's
 * databases directory when needed. It then checks whether the table has a column named after the
 * device language and reads every row, falling back to the en column. AndroidInfo.GetInfo must
 * have run first, since the copy path and the version checks read its static fields.
 */
package am.smarter.smarter3.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.database.Cursor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppDialogs {
    public static List<String> dialogs, imagesD, tags;

    public void Load(Activity a, Context c) {

        Boolean bDBexists = new File(AndroidInfo.filespath + "databases/dialogs").isFile();
        String language = Locale.getDefault().getLanguage();
        String country = Locale.getDefault().getCountry();
        System.out.println("APPDIALOGS==country=" + country + " isoCode=" + language);

        // Re-copies on a first run, when the file is missing, or when the version code has risen,
        // so an updated asset replaces the older copy; otherwise the existing file is reused.
        if (AndroidInfo.lastVersion == 0 || bDBexists == false
                || AndroidInfo.currentVersion > AndroidInfo.lastVersion) {
            System.out.println("APPDIALOGS==making folder= last version=" + AndroidInfo.lastVersion + " ispres=" + bDBexists + " ");
            try {
                final String outFileName = AndroidInfo.filespath
                        + "databases/dialogs";
                final String outPATH = AndroidInfo.filespath
                        + "databases/";
                final File pathFile = new File(outPATH);
                pathFile.mkdirs();
                pathFile.mkdirs();

                final File outFile = new File(outFileName);

                final AssetManager am = a.getAssets();
                final InputStream myInput = am.open("dialogs.db");

                System.out.println("APPDIALOGS==copying db");
                // Open the empty db as the output stream
                final OutputStream myOutput = new FileOutputStream(outFile);

                int size = 0;
                final byte[] buffer = new byte[1024];
                while ((size = myInput.read(buffer)) > 0) {
                    myOutput.write(buffer, 0, size);
                }

                // Close the streams
                myOutput.flush();
                myOutput.close();
                myInput.close();

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        final DatabaseOpenHelper dbHelper = new DatabaseOpenHelper(c,
                "dialogs", null, 1);


        final Cursor c1 = dbHelper.getReadableDatabase().rawQuery(
                "PRAGMA table_info(dialogs);", null);
        final int ii = c1.getCount();

        boolean langExists = false;

        if (ii > 0 && c1 != null) {
            for (int i = 0; i < ii; i++) {
                c1.moveToPosition(i);
                // column 1 of PRAGMA table_info is the column name
                final String tcolname = c1.getString(1);
                System.out.println("APPDIALOGS==tcolname==" + tcolname);
                if (tcolname != null && language != null)
                    if (tcolname.equals(language))
                        langExists = true;


            }
        }

        boolean english = false;
        String query = "";
        // A non-English language with its own column is selected as the fourth column. Every other
        // case, including a language with no column, reads English only.
        if(!language.equals("en") && langExists) {
            if (langExists == true) {
                query = "SELECT tag,image,en," + language + " FROM dialogs";
            }
        }else {
            query = "SELECT tag,image,en" + " FROM dialogs";
            english = true;
        }
        final Cursor c2 = dbHelper.getReadableDatabase().rawQuery(query, null);
        final int rr = c2.getCount();
        // With no rows the lists are not reassigned: they keep their earlier contents, or stay
        // null if Load never filled them.
        if (rr > 0 && c2 != null) {

            tags = new ArrayList<>();
            imagesD = new ArrayList<>();
            dialogs = new ArrayList<>();
            for (int j = 0; j < rr; j++) {
                c2.moveToPosition(j);

                String tag = c2.getString(0);

                String image = c2.getString(1);
                // A missing image, or the literal text null stored in the column, becomes an empty
                // string.
                if (image == null || image != null && image.equalsIgnoreCase("null"))
                    image = "";

                String dialog = c2.getString(2);

                if (!english) {
                    dialog = c2.getString(3);
                    // Per row, a missing translation (null or the text null) falls back to the
                    // English text.
                    if (dialog == null || dialog != null && dialog.equalsIgnoreCase("null")) {
                        dialog = c2.getString(2);
                    }
                }
                tags.add(tag);

                imagesD.add(image);

                dialogs.add(dialog);
            }
        }
        c2.close();

        dbHelper.close();

    }

    /**
     * Returns the text of the first row with this tag, or the literal Tag not found. Load must
     * have filled tags first, or indexOf is called on null.
     */
    public String getDialog(String tag) {
        String value = null;
        int id = tags.indexOf(tag);
        if (id >= 0) {
            value = dialogs.get(id);
        } else
            value = "Tag not found";

        return value;
    }

}
