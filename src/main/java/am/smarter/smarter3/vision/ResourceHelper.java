/*
 * Stores and loads the vision feature's images, and converts between Android bitmaps and OpenCV
 * matrices. Stored files live under the app's private root folder. Per-fridge trees hold product,
 * backlog and shopping-list folders, and a shared cache folder sits beside them. The private path
 * getters build a slash path with getFridgeDirectoryPath and pass it to getDirectory, which
 * creates any missing level, so merely asking for a folder creates it. Writes go through one
 * lock-guarded PNG writer, reads decode files with BitmapFactory, and deletes walk folders depth
 * first. rotateBitmap and resize_Disposing recycle the bitmap passed in, so callers must not use
 * it afterwards.
 */
package am.smarter.smarter3.vision;

import am.smarter.smarter3.base.Dependencies;
import am.smarter.smarter3.base.Func;
import am.smarter.smarter3.base.IInventoryManager;
import am.smarter.smarter3.model.fridge_cam.ProductInfo;
import am.smarter.smarter3.util.FJava;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.UUID;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

public final class ResourceHelper {


    /**
     * Class.toString() prefixes the name with "class ", so log tags show the full class
     * description rather than the simple name.
     */
    public static final String TAG = ResourceHelper.class.toString();
    /**
     * Folder names used as path segments. FRIDGES_DIRECTORY is the first segment of every
     * per-fridge path, and the folders below it sit under a fridge id. CACHE_DIRECTORY sits
     * directly under the root, and FEATURES_DIRECTORY sits inside a barcode's backlog folder.
     */
    public static final String FRIDGES_DIRECTORY = "fridge";

    public static final String PRODUCT_DIRECTORY = "products";
    public static final String SHOPPING_LIST_DIRECTORY = "shopping-list";
    public static final String BACKLOG_DIRECTORY = "backlog";
    public static final String FEATURES_DIRECTORY = "features";
    public static final String CACHE_DIRECTORY = "cache";

    /**
     * Maps orientation codes 2 to 8 to a mirror, a rotation, or a rotation followed by a
     * horizontal mirror; 6 rotates 90 degrees, and 5 rotates 90 degrees and then flips left to
     * right. Any other code returns the source unchanged and not recycled. On success the source
     * is recycled and a new bitmap is returned. If allocation throws OutOfMemoryError, the result
     * is null and the source stays alive.
     */
    public static Bitmap rotateBitmap(Bitmap source, int orientation) {
        Matrix matrix = new Matrix();
        switch (orientation) {
            case 2:
                matrix.setScale(-1, 1);
                break;
            case 3:
                matrix.setRotate(180);
                break;
            case 4:
                matrix.setRotate(180);
                // postScale applies the mirror after the rotation; setScale here would replace the
                // rotation instead.
                matrix.postScale(-1, 1);
                break;
            case 5:
                matrix.setRotate(90);
                matrix.postScale(-1, 1);
                break;
            case 6:
                matrix.setRotate(90);
                break;
            case 7:
                matrix.setRotate(-90);
                matrix.postScale(-1, 1);
                break;
            case 8:
                matrix.setRotate(-90);
                break;
            default:
                return source;
        }
        try {
            Bitmap bmRotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
            source.recycle();
            return bmRotated;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The decoder returns null when the resource data is not a decodable image.
     */
    public static Bitmap loadBitmapFromResources(Context c, int resourceID) {
        InputStream inputStream = c.getResources().openRawResource(resourceID);
        return BitmapFactory.decodeStream(new BufferedInputStream(inputStream));
    }

    public static Bitmap loadBitmapFromResourcesAndRotate(Context c, int resourceID) {
        // Code 8 turns the image a quarter turn counter-clockwise, and the decoded bitmap is
        // recycled in the process.
        return rotateBitmap(loadBitmapFromResources(c, resourceID), 8);
    }

    /**
     * New dimensions are truncated toward zero. A 300x200 bitmap at ratio 0.5 becomes 150x100, and
     * at 100/33 it becomes 909x606. A ratio that truncates a side to 0 makes createScaledBitmap
     * throw IllegalArgumentException. The input is not recycled here.
     */
    public static Bitmap resize(Bitmap input, float ratio) {
        return Bitmap.createScaledBitmap(input, (int) (input.getWidth() * ratio), (int) (input.getHeight() * ratio), true);
    }

    public static Bitmap resize_Disposing(Bitmap input, float ratio) {
        Bitmap temp = resize(input,ratio);
        input.recycle();
        return temp;
    }

    /**
     * bytes must hold an encoded image such as PNG or JPEG, not raw pixels, and a null array
     * throws before decoding starts.
     */
    public static Bitmap createBitmapFromArray(byte[] bytes) {
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * The bitmap is sized cols by rows in ARGB_8888 so that matToBitmap finds matching dimensions.
     * Returns null when the allocation runs out of memory.
     */
    public static Bitmap createBitmapFromMatrix(Mat resultMatrix) {
        try {
            Bitmap result = Bitmap.createBitmap(resultMatrix.cols(), resultMatrix.rows(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(resultMatrix, result);
            return result;
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The intermediate bitmap is recycled once its pixels are copied into the Mat, so only the Mat
     * survives and the caller owns it.
     */
    public static Mat loadMatrixFromResources(Context c, int resourceID) {
        Bitmap test_image = loadBitmapFromResources(c, resourceID);
        Mat matrix = new Mat();
        Utils.bitmapToMat(test_image, matrix);
        test_image.recycle();
        return matrix;
    }

    /**
     * Copies the pixels of src into a new Mat; src itself is not recycled.
     */
    public static Mat createMatrixFromBitmap(Bitmap src) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Mat matrix = new Mat();
        Utils.bitmapToMat(src, matrix);
        return matrix;
    }

    /**
     * Serialises every file write in saveImageToInternalStorage, including writes started on the
     * background thread of cacheBitmap_async.
     */
    private static final Object mLock = new Object();

    /**
     * When saveToInventoryManager is true, the product is first registered with the manager from
     * getNewInventoryManager, passing info's own fridge id and the fridgeID argument. Either way,
     * the image is then written into the product list folder, and that folder's absolute path is
     * returned.
     */
    public static String saveToProducts(Context c, ProductInfo info, String fridgeID, Bitmap image, boolean saveToInventoryManager) {
        if(saveToInventoryManager){
            Dependencies.INSTANCE.getNewInventoryManager().addToInventory(info.getFridgeID(), fridgeID, info);
        }
        return saveProductAnnotation(c, info, image);
    }

    public static String saveProductAnnotation(Context c, ProductInfo info, Bitmap image) {
        // The file is named by info.getFileName() inside fridge/<fridge id>/products, so saving
        // again under the same name overwrites the earlier image.
        return saveImageToInternalStorage(c, getProductListDirectory(c, info), info.getFileName(), image);
    }

    public static String saveBacklogAnnotation(Context c, ProductInfo info, Bitmap image) {
        // A fresh random UUID on each call gives each backlog image its own file under
        // fridge/<fridge id>/backlog/<barcode>.
        String fileName = getGUID();
        return saveImageToInternalStorage(c, getBacklogDirectory(c, info), fileName, image);
    }

    public static void saveLearntFeature(final Context c, final ProductInfo info, Bitmap image){
        String fileName = getGUID();
        // The returned folder path is dropped; the file lands in the features folder nested inside
        // the barcode's backlog folder.
        saveImageToInternalStorage(c, getLearntFeaturesDirectory(c, info), fileName, image);
    }

    /**
     * Writes roiImage as PNG to dir/fileName; the quality value 100 is ignored because PNG is
     * lossless. Exceptions are printed and swallowed. The folder path, not the file path, is
     * returned whether or not the write succeeded. The stream is closed in finally, so a failed
     * compress does not leave it open.
     */
    private static String saveImageToInternalStorage(Context c, File dir, String fileName, Bitmap roiImage) {
        synchronized (mLock) {
            File mypath = new File(dir, fileName);
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(mypath);
                roiImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return dir.getAbsolutePath();
        }
    }

    public static void cacheBitmap_async(Context c, final Bitmap bmp, final String id) {
        // The write runs on an AsyncTask worker, so the caller does not wait on PNG encoding. bmp
        // must stay unrecycled until the task has run. The file is named by id in the cache
        // folder, which is where loadBitmapCache looks for it.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                saveImageToInternalStorage(c, getCacheDirectory(c), id, bmp);
                return null;
            }
        }.execute((Void[]) null);
    }

    /**
     * Reads back the file that saveProductAnnotation wrote for the same info, or returns null if
     * it is absent.
     */
    public static Bitmap loadProductAnnotation(Context c, ProductInfo info) {
        return loadAnnotationFromStorage(getProductListDirectory(c, info), info.getFileName());
    }

    /**
     * Decodes the given file directly; a missing file is logged and yields null.
     */
    public static Bitmap loadBacklogAnnotation(Context c, File file) {
        Bitmap img = null;
        try {
            File f = file;
            img = BitmapFactory.decodeStream(new FileInputStream(f));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return img;
    }

    public static Bitmap loadAnnotationFromStorage(File fpath, String fname) {
        Bitmap img = null;
        try {
            File f = new File(fpath, fname);
            // BitmapFactory also returns null when the file exists but cannot be decoded.
            img = BitmapFactory.decodeStream(new FileInputStream(f));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return img;
    }

    /**
     * Counterpart of cacheBitmap_async; reading before the background write has run finds no file
     * and returns null.
     */
    public static Bitmap loadBitmapCache(Context c, String id) {
        Bitmap img = null;
        try {
            File f = new File(getCacheDirectory(c), id);
            img = BitmapFactory.decodeStream(new FileInputStream(f));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return img;
    }

    /**
     * Deletes depth first, removing children before their folder, because File.delete fails on a
     * non-empty directory. Failed deletions are not reported.
     */
    private static void delete_recursive(final File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                delete_recursive(child);
            }
        }
        fileOrDirectory.delete();
    }

    /**
     * Same walk, but the folder itself is kept and only emptied.
     */
    private static void deleteChildren_recursive(final File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {
                delete_recursive(child);
            }
        }
    }

    public static void deleteFeaturesFolder(final Context c, final ProductInfo info) {
        // Asking for the folder creates it if it is missing, so after this call an empty features
        // folder exists.
        File featuresDir = getLearntFeaturesDirectory(c, info);
        if(featuresDir!=null)
        deleteChildren_recursive(featuresDir);
    }

    /**
     * The product's image folder is removed from disk before the inventory entry is deleted. The
     * removal listener does nothing, so no work waits on the deletion finishing.
     */
    public static void deleteProduct(final Context c, final String fridgeID, final ProductInfo info) {
        deleteProductAnnotation(c, info);
        Dependencies.INSTANCE.getInventoryManager().deleteInventoryItem(info.getFridgeID(), fridgeID, info.getGuid(), new IInventoryManager.ItemRemovedListener() {
            @Override
            public void onItemRemoved() {

            }
        });
    }

    public static void deleteBacklog(final Context c, final ProductInfo info, final String backlogID) {
        deleteSingleBacklogAnnotation(c, info, backlogID);
    }

    /**
     * The path is built from getDir(FRIDGES_DIRECTORY) and the shopping-list name, without a
     * fridge id and without getDirectory, so no folder is created. The outcome is only logged.
     */
    public static void deleteFromShoppingList(Context c, String filename) {
        File path = new File(c.getDir(ResourceHelper.FRIDGES_DIRECTORY, Context.MODE_PRIVATE), ResourceHelper.SHOPPING_LIST_DIRECTORY);
        File file = new File(path, filename);
        if (file.delete()) {
            Log.i(TAG, "Deleted file: " + filename);
        } else {
            Log.e(TAG, "Failed to deleteCurrentNetwork file");
        }
    }

    public static void deleteProductAnnotation(Context c, ProductInfo info) {
        delete_recursive(getProductDirectory(c, info));
    }

    /**
     * Only the backlog file whose name equals backlogID is deleted; when no file is found, find
     * yields null and nothing happens.
     */
    public static void deleteSingleBacklogAnnotation(Context c, ProductInfo info, final String backlogID) {
        File file = FJava.find(getBacklogDirectory(c, info).listFiles(), new Func<File>() {
            @Override
            public boolean evalute(File v) {
                return v.getName().equals(backlogID);
            }
        });
        if (file != null)
            file.delete();
    }

    public static String getRootPath(Context c) {
        // getDir with an empty name resolves to the app's private root folder and creates it if
        // needed. getDirectory strips this path from locations that contain it.
        return c.getDir("", Context.MODE_PRIVATE).getAbsolutePath();
    }

    /**
     * Puts the fridge folder name and the fridge id in front of the given segments and joins them;
     * ("abc", "products", "x.png") gives fridge/abc/products/x.png.
     */
    public static String getFridgeDirectoryPath(String fridgeId, String... directories) {
        String[] allPath = new String[directories.length + 2];
        allPath[0] = FRIDGES_DIRECTORY;
        allPath[1] = fridgeId;
        int i = 2;
        for (String directory : directories) {
            allPath[i] = directory;
            i++;
        }
        return buildPath(allPath);
    }

    /**
     * Joins with "/" and adds no leading or trailing slash. No arguments give an empty string, and
     * a null entry appears as "null".
     */
    public static String buildPath(String... paths) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < paths.length; i++) {
            builder.append(paths[i]);
            if (i != paths.length - 1) {
                builder.append("/");
            }
        }
        return builder.toString();
    }

    private static File getFridgeListDirectory(Context c) {
        return getDirectory(c, FRIDGES_DIRECTORY);
    }

    private static File getFridgeDirectory(Context c, String fridgeId) {
        return getDirectory(c, getFridgeDirectoryPath(fridgeId));
    }

    private static File getProductListDirectory(Context c, ProductInfo info) {
        return getProductListDirectory(c, info.getFridgeID());
    }

    private static File getProductListDirectory(Context c, String fridgeId) {
        return getDirectory(c, getFridgeDirectoryPath(fridgeId, PRODUCT_DIRECTORY));
    }

    private static File getProductDirectory(Context c, ProductInfo info) {
        return getDirectory(c, getFridgeDirectoryPath(info.getFridgeID(), PRODUCT_DIRECTORY, info.getFileName()));
    }

    private static File getBacklogListDirectory(Context c, ProductInfo info) {
        return getBacklogListDirectory(c, info.getFridgeID());
    }

    private static File getBacklogListDirectory(Context c, String fridgeId) {
        return getDirectory(c, getFridgeDirectoryPath(fridgeId, BACKLOG_DIRECTORY));
    }

    private static File getBacklogDirectory(Context c, ProductInfo info) {
        return getDirectory(c, getFridgeDirectoryPath(info.getFridgeID(), BACKLOG_DIRECTORY, info.getBarcode()));
    }

    private static File getShoppingListDirectory(Context c, ProductInfo info) {
        return getShoppingListDirectory(c, info.getFridgeID());
    }

    private static File getShoppingListDirectory(Context c, String fridgeId) {
        return getDirectory(c, getFridgeDirectoryPath(fridgeId, SHOPPING_LIST_DIRECTORY));
    }

    public static File getLearntFeaturesDirectory(Context c, ProductInfo info) {
        return getDirectory(c, getFridgeDirectoryPath(info.getFridgeID(), BACKLOG_DIRECTORY, info.getBarcode(), FEATURES_DIRECTORY));
    }

    private static File getCacheDirectory(Context c) {
        return getDirectory(c,buildPath(CACHE_DIRECTORY));
    }

    /**
     * Resolves a slash path under the private root, creating each missing level with mkdir, one
     * level at a time. A null or blank location returns the root itself. If the location contains
     * the absolute root path, root plus slash is removed first, so absolute and relative forms
     * reach the same folder. For example, fridge/abc/backlog/123 creates root/fridge, then
     * root/fridge/abc, and so on, and returns the last level.
     */
    private static File getDirectory(Context c, String location) {
        ContextWrapper cw = new ContextWrapper(c.getApplicationContext());
        String root = ResourceHelper.getRootPath(c);

        if (location == null || location.trim().equals("")) {
            return cw.getDir("", Context.MODE_PRIVATE);
        } else {
            if (location.contains(root)) {
                String rootWithSlash = root + (root.endsWith("/")?"":"/");
                location = location.replace(rootWithSlash, "");
            }
            String[] dirs = location.split("/");
            File child = cw.getDir("", Context.MODE_PRIVATE);
            for (int i = 0; i < dirs.length; i++) {
                File dir = new File(child, dirs[i]);
                if (!dir.exists() || !dir.isDirectory()) {
                    dir.mkdir();
                }
                child = dir.getAbsoluteFile();
            }
            return child;
        }
    }

    /**
     * Lists everything in the barcode's backlog folder, which also holds the features folder once
     * getLearntFeaturesDirectory has been called for that product.
     */
    public static File[] getBacklogAnnotationFiles(Context c, ProductInfo info) {
        File backlogDir = getBacklogDirectory(c, info);
        return backlogDir.listFiles();
    }

    public static File[] getLearntFeatureFiles(Context c, ProductInfo info){
        File learntDir = getLearntFeaturesDirectory(c, info);
        return learntDir.listFiles();
    }

    /**
     * Encodes the bitmap as PNG in memory and returns the SHA-1 of those bytes as 40 lowercase hex
     * characters, or null if hashing fails.
     */
    public static String hashBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        byte[] bytes = stream.toByteArray();
        return hashBytes(bytes);
    }

    /**
     * Any exception from the digest is printed and turns into a null result.
     */
    public static String hashBytes(byte[] input) {
        try {
            String hash = SHAsum(input);
            return hash;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String SHAsum(byte[] convertme) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        return byteArray2Hex(md.digest(convertme));
    }

    /**
     * Each byte becomes two lowercase hex digits, and Formatter treats a negative byte as
     * unsigned, so 0xAB prints as "ab". A 20-byte SHA-1 digest therefore yields 40 characters.
     */
    private static String byteArray2Hex(final byte[] hash) {
        Formatter formatter = new Formatter();
        for (byte b : hash) {
            formatter.format("%02x", b);
        }
        return formatter.toString();
    }

    public static String getGUID(){
        return  UUID.randomUUID().toString();
    }

    /**
     * Finds the smallest free numeric suffix for a barcode. The base is the text before the first
     * underscore, and every product whose barcode contains that base as a substring is counted.
     * Each counted barcode adds its number after the first underscore, or 0 when it has none. With
     * 123, 123_1 and 123_3 stored, the indices are 0, 1 and 3, so 2 is returned. A non-numeric
     * suffix makes parseInt throw NumberFormatException.
     */
    private static int getLowestDuplicateIndex(ProductInfo info) {
        List<ProductInfo> allProducts = Dependencies.INSTANCE.getInventoryManager().getAllProducts();
        List<ProductInfo> potentialDuplicates = new ArrayList<>();
        for (ProductInfo item : allProducts) {
            if (item.getBarcode().contains(info.getBarcode().split("_")[0])) {
                potentialDuplicates.add(item);
            }
        }
        List<Integer> indices = new ArrayList<>();
        for (int i = 0; i < potentialDuplicates.size(); i++) {
            String barcode = potentialDuplicates.get(i).getBarcode();
            String[] barcodeParts = barcode.split("_");
            int duplicateIndex = 0;
            if (barcodeParts.length > 1) {
                duplicateIndex = Integer.parseInt(barcodeParts[1]);
                indices.add(duplicateIndex);
            } else {
                indices.add(0);
            }
        }
        for (int i = 0; i < Integer.MAX_VALUE; i++) {
            if (!indices.contains(i)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Logs every entry under the private root, then the barcode, guid and file name of each
     * product held by the inventory manager.
     */
    public static void printFileSystem(Context c) {
        Log.i("FileSystemDump: ", "----------------=Start=-------------");
        for (File fridge : getDirectory(c, null).listFiles()) {
            Log.i("<Directory>", fridge.getName());
            printDirectory_recursive(c, fridge, 0);
        }
        Log.i("FileSystemDump: ", "------------");
        printProductDatabase();
        Log.i("FileSystemDump: ", "-----------------=End=-------------");
    }

    /**
     * Directory paths are logged with the root path removed. The indent only tells the top level
     * apart from deeper ones, and files are logged by name alone.
     */
    private static void printDirectory_recursive(Context c, File fileOrDirectory, int level) {
        for (File child : fileOrDirectory.listFiles()) {
            if (child.isDirectory()) {
                String prefix = level == 0 ? "   <Directory>" : "        <Directory>";
                String rootRemovedPath = child.getAbsolutePath().replace(ResourceHelper.getRootPath(c), "");
                Log.i(prefix, rootRemovedPath);
                printDirectory_recursive(c, child, level + 1);
            } else
                Log.i("               <File>", child.getName());
        }
    }

    private static void printProductDatabase() {
        Log.i(TAG, "ProductDatabaseDump: ");
        for (ProductInfo item : Dependencies.INSTANCE.getInventoryManager().getAllProducts()) {
            Log.i(TAG, item.getBarcode() + " " + item.getGuid() + " " + item.getFileName());
        }
    }
}
