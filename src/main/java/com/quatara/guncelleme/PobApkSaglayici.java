/*
 * Serves APK files from an app-private "guncelleme" folder to other apps as read-only content
 * URIs. Each entry point passes the URI to dosya, which checks the last path segment and then
 * looks for that name in external app storage first and internal storage second. openFile opens
 * the resolved file read-only, query reports its name and size, and insert, delete and update
 * always throw.
 */
package com.quatara.guncelleme;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * "guncelleme" klasöründeki APK dosyalarını {@code content://} adresi üzerinden
 * salt okunur olarak sunar.
 */
public class PobApkSaglayici extends ContentProvider {

    private File dosya(Uri uri) throws FileNotFoundException {
        String ad = uri.getLastPathSegment();
        // A name containing "/" or "..", such as "../x.apk", is rejected, so lookups stay directly
        // inside the folder; only names ending in ".apk" pass.
        if (ad == null || ad.contains("/") || ad.contains("..") || !ad.endsWith(".apk")) {
            throw new FileNotFoundException("gecersiz ad");
        }
        // This may be null when external storage is unavailable; then only the internal folder is
        // checked.
        File disKonum = getContext().getExternalFilesDir(null);
        if (disKonum != null) {
            File disDosya = new File(new File(disKonum, "guncelleme"), ad);
            if (disDosya.isFile()) return disDosya;
        }
        File dosya = new File(new File(getContext().getFilesDir(), "guncelleme"), ad);
        // A name that is missing from both folders ends here with an exception.
        if (!dosya.isFile()) throw new FileNotFoundException("yok: " + ad);
        return dosya;
    }

    @Override
    public boolean onCreate() { return true; }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mod) throws FileNotFoundException {
        // Any mode containing "w", such as "rw" or "wt", is refused; "r" or a null mode passes.
        if (mod != null && mod.contains("w")) throw new FileNotFoundException("salt okunur");
        return ParcelFileDescriptor.open(dosya(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    // Dosyanın görünen adını ve boyutunu tek satırlık imleçle döndürür.
    @Override
    public Cursor query(Uri uri, String[] sutunlar, String secim, String[] secimArg,
            String siralama) {
        File dosya;
        try {
            dosya = dosya(uri);
        } catch (FileNotFoundException e) {
            // An invalid or missing file yields a null cursor instead of an exception.
            return null;
        }
        MatrixCursor imlec = new MatrixCursor(new String[]{
                OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE});
        imlec.addRow(new Object[]{dosya.getName(), dosya.length()});
        return imlec;
    }

    @Override
    public String getType(Uri uri) { return "application/vnd.android.package-archive"; }

    @Override
    public Uri insert(Uri uri, ContentValues degerler) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String secim, String[] secimArg) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues degerler, String secim, String[] secimArg) {
        throw new UnsupportedOperationException();
    }
}
