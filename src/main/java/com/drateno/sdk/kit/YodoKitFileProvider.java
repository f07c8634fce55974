/*
 * Maps files to content URIs and back using the roots read from the provider's paths meta-data.
 * getUriForFile rereads those roots for the given authority on each call and picks the first root,
 * in file order, whose canonical path holds the file. The provider itself reads them once in
 * attachInfo and keeps them in roots for openFile, query and delete, which all resolve a URI
 * through fileFor. Inserts and updates are refused; delete removes the file on disk.
 */
package com.drateno.sdk.kit;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Shares the app's files with other apps as content:// URIs. The roots it may serve come from the
 * paths file named by the provider's "android.support.FILE_PROVIDER_PATHS" meta-data
 * (files-path, cache-path, external-path, external-files-path, external-cache-path; each with a
 * name and a path below that root). A URI reads content://authority/name/relative-path.
 */
public class YodoKitFileProvider extends ContentProvider {
    private static final String META_DATA_PATHS = "android.support.FILE_PROVIDER_PATHS";
    private Map<String, File> roots;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        super.attachInfo(context, info);
        // An authority attribute may list several authorities separated by ';'; only the first is
        // used to find the paths. attachInfo runs before any request reaches the provider, so
        // roots is set when fileFor reads it.
        roots = getRoots(context, info.authority.split(";")[0]);
    }

    public static Uri getUriForFile(Context context, String authority, File file) {
        try {
            // Canonical paths resolve symbolic links and '..', so a file reached by another route
            // still matches its root.
            String path = file.getCanonicalPath();
            for (Map.Entry<String, File> root : getRoots(context, authority).entrySet()) {
                String rootPath = root.getValue().getCanonicalPath();
                // The '/' suffix keeps a root /data/files from matching a sibling /data/files2;
                // the root itself gets an empty relative path.
                if (path.equals(rootPath) || path.startsWith(rootPath + "/")) {
                    // Root 'images' at /data/app/files/img and file /data/app/files/img/a b.png
                    // give relative 'a b.png' and path images/a%20b.png; '/' stays unencoded so
                    // subfolders keep their shape.
                    String relative = path.substring(rootPath.length()).replaceFirst("^/", "");
                    return new Uri.Builder().scheme("content").authority(authority)
                            .encodedPath(Uri.encode(root.getKey()) + "/" + Uri.encode(relative, "/")).build();
                }
            }
        } catch (Exception e) {
            YLog.e("YodoKitFileProvider,getUriForFile", e);
        }
        // Reached both when no root matches and when a path or the roots can't be read; the latter
        // are logged first.
        throw new IllegalArgumentException("No configured root holds " + file);
    }

    private static Map<String, File> getRoots(Context context, String authority) {
        Map<String, File> roots = new LinkedHashMap<>();
        // Found through PackageManager by authority, so the provider must be declared in the
        // manifest under that authority with its paths meta-data.
        ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, PackageManager.GET_META_DATA);
        if (info == null) throw new IllegalArgumentException("No provider for the authority " + authority);
        try (XmlResourceParser parser = info.loadXmlMetaData(context.getPackageManager(), META_DATA_PATHS)) {
            if (parser == null) throw new IllegalArgumentException("No " + META_DATA_PATHS + " meta-data");
            int type;
            // Every start tag is tried, the root element too; tags other than the five known ones
            // give no base directory and are skipped.
            while ((type = parser.next()) != XmlPullParser.END_DOCUMENT) {
                if (type != XmlPullParser.START_TAG) continue;
                File base = baseDir(context, parser.getName());
                // getExternalFilesDir and getExternalCacheDir can return null when external
                // storage is unavailable; such tags are skipped as well.
                if (base == null) continue;
                String path = parser.getAttributeValue(null, "path");
                // A missing path attribute maps the name to the base directory itself. A later tag
                // with the same name replaces the earlier root but keeps its place in the order.
                roots.put(parser.getAttributeValue(null, "name"), path == null ? base : new File(base, path));
            }
        } catch (IllegalArgumentException e) {
            // Rethrown as is, so the messages above aren't wrapped by the catch-all below.
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException("The paths meta-data can't be read", e);
        }
        return roots;
    }

    private static File baseDir(Context context, String tag) {
        switch (tag) {
            case "files-path": return context.getFilesDir();
            case "cache-path": return context.getCacheDir();
            case "external-path": return android.os.Environment.getExternalStorageDirectory();
            case "external-files-path": return context.getExternalFilesDir(null);
            case "external-cache-path": return context.getExternalCacheDir();
            default: return null;
        }
    }

    private File fileFor(Uri uri) throws FileNotFoundException {
        String path = uri.getEncodedPath().replaceFirst("^/", "");
        int slash = path.indexOf('/');
        // A path with no '/' after the root name, or an unknown name, has no root and ends in
        // FileNotFoundException.
        File root = slash < 0 ? null : roots.get(Uri.decode(path.substring(0, slash)));
        if (root == null) throw new FileNotFoundException("No root for " + uri);
        File file = new File(root, Uri.decode(path.substring(slash + 1)));
        try {
            // Checked after resolving '..' and links, so a path such as images/../x that leaves
            // its root is refused.
            if (!file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
                throw new FileNotFoundException("Outside its root: " + uri);
            }
        } catch (java.io.IOException e) {
            throw new FileNotFoundException(e.getMessage());
        }
        return file;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // parseMode turns the caller's mode string, such as "r" or "rw", into open flags; an
        // unresolvable URI surfaces as FileNotFoundException.
        return ParcelFileDescriptor.open(fileFor(uri), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        try {
            File file = fileFor(uri);
            MatrixCursor cursor = new MatrixCursor(new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
            // One row with the display name and the size in bytes; the projection is ignored, so
            // both columns come back. A file that doesn't exist shows size 0, as File.length
            // gives.
            cursor.addRow(new Object[]{file.getName(), file.length()});
            return cursor;
        } catch (FileNotFoundException e) {
            // The query reports failure by returning null instead of throwing.
            return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        String name = uri.getLastPathSegment();
        int dot = name == null ? -1 : name.lastIndexOf('.');
        // For 'a.png' the extension 'png' is looked up; a name without a dot, or an extension
        // MimeTypeMap doesn't know, gives application/octet-stream.
        String mime = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1));
        return mime == null ? "application/octet-stream" : mime;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No inserts");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        try {
            // 1 when the file was removed, 0 when it wasn't or the URI names no root.
            return fileFor(uri).delete() ? 1 : 0;
        } catch (FileNotFoundException e) {
            return 0;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No updates");
    }
}
