/*
 * Tests a content provider under the com.quatara.nativeapp.guncelleme authority by driving it
 * through the app's ContentResolver in a Robolectric environment. Each test first writes files
 * under a guncelleme folder, then checks what the provider serves: byte contents, a one-row query
 * result, the APK MIME type, refusal of write modes and mutations, refusal of unacceptable names,
 * and which copy wins when both storage roots hold the file.
 */
package com.quatara.guncelleme;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PobApkSaglayiciTest {

    private final Context baglam = RuntimeEnvironment.getApplication();
    private final ContentResolver cozucu = baglam.getContentResolver();

    private static Uri adres(String ad) {
        return Uri.parse("content://com.quatara.nativeapp.guncelleme/" + ad);
    }

    /**
     * Resolves yol under kok/guncelleme and creates any missing parent folders, so "alt/ic.apk"
     * lands in a subfolder and "../dis.apk" lands in kok itself, outside guncelleme.
     */
    private static void yaz(File kok, String yol, String icerik) throws Exception {
        File dosya = new File(new File(kok, "guncelleme"), yol);
        dosya.getParentFile().mkdirs();
        Files.write(dosya.toPath(), icerik.getBytes());
    }

    /**
     * Opens read-only through the resolver and reads the descriptor to the end; both the
     * descriptor and the stream close on exit.
     */
    private byte[] oku(String ad) throws Exception {
        try (ParcelFileDescriptor pfd = cozucu.openFileDescriptor(adres(ad), "r");
                FileInputStream giris = new FileInputStream(pfd.getFileDescriptor())) {
            return giris.readAllBytes();
        }
    }

    @Test
    public void apkyiOkumakIcinAcar() throws Exception {
        yaz(baglam.getFilesDir(), "yeni.apk", "APK");
        assertArrayEquals("APK".getBytes(), oku("yeni.apk"));
    }

    @Test
    public void apkyiTanimlar() throws Exception {
        yaz(baglam.getFilesDir(), "yeni.apk", "12345");
        // The test expects column 0 to hold the display name and column 1 the size in bytes:
        // "12345" gives 5.
        try (Cursor imlec = cozucu.query(adres("yeni.apk"), null, null, null, null)) {
            assertEquals(1, imlec.getCount());
            imlec.moveToFirst();
            assertEquals("yeni.apk", imlec.getString(0));
            assertEquals(5, imlec.getLong(1));
        }
        assertEquals("application/vnd.android.package-archive", cozucu.getType(adres("yeni.apk")));
    }

    @Test
    public void degisiklikleriReddeder() throws Exception {
        yaz(baglam.getFilesDir(), "yeni.apk", "APK");
        // A write-capable mode must fail at open time, before any descriptor is handed out.
        assertThrows(FileNotFoundException.class,
                () -> cozucu.openFileDescriptor(adres("yeni.apk"), "rw"));
        ContentValues degerler = new ContentValues();
        assertThrows(UnsupportedOperationException.class,
                () -> cozucu.insert(adres("yeni.apk"), degerler));
        assertThrows(UnsupportedOperationException.class,
                () -> cozucu.update(adres("yeni.apk"), degerler, null, null));
        assertThrows(UnsupportedOperationException.class,
                () -> cozucu.delete(adres("yeni.apk"), null, null));
    }

    @Test
    public void gecersizVeEksikAdlariReddeder() throws Exception {
        // Each of these files exists, but its name must not reach it.
        yaz(baglam.getFilesDir(), "notlar.txt", "x");
        yaz(baglam.getFilesDir(), "alt/ic.apk", "x");
        yaz(baglam.getFilesDir(), "../dis.apk", "x");
        // %2F keeps the slash inside one path segment, so these names try to reach the nested file
        // and the file outside guncelleme. Each name must fail both to open and to query, and the
        // query must yield no cursor.
        for (String ad : new String[]{"notlar.txt", "alt%2Fic.apk", "..%2Fdis.apk", "yok.apk"}) {
            assertThrows(ad, FileNotFoundException.class, () -> oku(ad));
            assertNull(ad, cozucu.query(adres(ad), null, null, null, null));
        }
    }

    @Test
    public void disKopyaKazanir() throws Exception {
        yaz(baglam.getFilesDir(), "yeni.apk", "ic");
        // Both roots hold yeni.apk, and the copy under the external files folder must be the one
        // served.
        yaz(baglam.getExternalFilesDir(null), "yeni.apk", "dis");
        assertArrayEquals("dis".getBytes(), oku("yeni.apk"));
    }
}
