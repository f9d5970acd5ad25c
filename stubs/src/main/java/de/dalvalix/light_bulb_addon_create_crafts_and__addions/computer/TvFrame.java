// Stand-in for the light-bulb addon's computer.TvFrame: a 20x9 text picture (palette colours) or an image.
package de.dalvalix.light_bulb_addon_create_crafts_and__addions.computer;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import net.minecraft.nbt.CompoundTag;

public class TvFrame {
    public static final int COLS = 20, ROWS = 9;
    private final char[] chars = new char[COLS * ROWS];
    private final byte[] fg = new byte[COLS * ROWS];
    private final byte[] bg = new byte[COLS * ROWS];
    private int[] image;
    private int imageWidth, imageHeight;

    public TvFrame() {
        clear(15);
    }

    public void clear(int bgColor) {
        Arrays.fill(chars, ' ');
        Arrays.fill(fg, (byte) 0);
        Arrays.fill(bg, (byte) colour(bgColor, 15));
        image = null;
        imageWidth = imageHeight = 0;
    }

    public void fill(int x, int y, int w, int h, int bgColor) {
        for (int cy = Math.max(0, y); cy < Math.min(ROWS, y + h); cy++)
            for (int cx = Math.max(0, x); cx < Math.min(COLS, x + w); cx++) bg[cy * COLS + cx] = (byte) colour(bgColor, 15);
    }

    public void text(int x, int y, String s, int fgColor, int bgColor) {
        if (y < 0 || y >= ROWS || s == null) return;
        for (int i = 0; i < s.length(); i++) {
            int cx = x + i;
            if (cx < 0) continue;
            if (cx >= COLS) break;
            int at = y * COLS + cx;
            chars[at] = s.charAt(i);
            fg[at] = (byte) colour(fgColor, 0);
            if (bgColor >= 0) bg[at] = (byte) colour(bgColor, 15);
        }
    }

    private static int colour(int c, int fallback) {
        return c >= 0 && c < Terminal.PALETTE.length ? c : fallback;
    }

    public void setImage(int w, int h, int[] pixels) {
        this.imageWidth = w;
        this.imageHeight = h;
        this.image = pixels;
    }

    public boolean hasImage() { return image != null; }
    public int[] image() { return image; }
    public int imageWidth() { return imageWidth; }
    public int imageHeight() { return imageHeight; }

    public char charAt(int x, int y) { return inside(x, y) ? chars[y * COLS + x] : ' '; }
    public int fgAt(int x, int y) { return inside(x, y) ? fg[y * COLS + x] : 0; }
    public int bgAt(int x, int y) { return inside(x, y) ? bg[y * COLS + x] : 15; }

    private static boolean inside(int x, int y) {
        return x >= 0 && y >= 0 && x < COLS && y < ROWS;
    }

    public TvFrame copy() {
        TvFrame f = new TvFrame();
        System.arraycopy(chars, 0, f.chars, 0, chars.length);
        System.arraycopy(fg, 0, f.fg, 0, fg.length);
        System.arraycopy(bg, 0, f.bg, 0, bg.length);
        if (image != null) f.setImage(imageWidth, imageHeight, image.clone());
        return f;
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128359_("Chars", new String(chars));
        tag.m_128382_("Fg", fg.clone());
        tag.m_128382_("Bg", bg.clone());
        if (image != null) {
            tag.m_128405_("W", imageWidth);
            tag.m_128405_("H", imageHeight);
            tag.m_128382_("Image", pack(image));
        }
        return tag;
    }

    public static TvFrame load(CompoundTag tag) {
        TvFrame f = new TvFrame();
        String s = tag.m_128461_("Chars");
        for (int i = 0; i < Math.min(s.length(), f.chars.length); i++) f.chars[i] = s.charAt(i);
        byte[] fgs = tag.m_128463_("Fg"), bgs = tag.m_128463_("Bg");
        for (int i = 0; i < Math.min(fgs.length, f.fg.length); i++) f.fg[i] = (byte) colour(fgs[i], 0);
        for (int i = 0; i < Math.min(bgs.length, f.bg.length); i++) f.bg[i] = (byte) colour(bgs[i], 15);
        if (tag.m_128441_("Image")) {
            int w = tag.m_128451_("W"), h = tag.m_128451_("H");
            int[] px = unpack(tag.m_128463_("Image"), w * h);
            if (px != null) f.setImage(w, h, px);
        }
        return f;
    }

    /** Pixels as four byte planes (A, R, G, B), deflated: the mostly constant alpha plane costs next to nothing. */
    private static byte[] pack(int[] px) {
        int n = px.length;
        byte[] planes = new byte[n * 4];
        for (int i = 0; i < n; i++) {
            int p = px[i];
            planes[i] = (byte) (p >>> 24);
            planes[n + i] = (byte) (p >>> 16);
            planes[2 * n + i] = (byte) (p >>> 8);
            planes[3 * n + i] = (byte) p;
        }
        Deflater d = new Deflater(Deflater.BEST_SPEED);
        d.setInput(planes);
        d.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream(n);
        byte[] buf = new byte[65536];
        while (!d.finished()) out.write(buf, 0, d.deflate(buf));
        d.end();
        return out.toByteArray();
    }

    private static int[] unpack(byte[] data, int n) {
        if (n <= 0) return null;
        byte[] planes = new byte[n * 4];
        Inflater inf = new Inflater();
        inf.setInput(data);
        try {
            int off = 0;
            while (off < planes.length && !inf.finished()) {
                int r = inf.inflate(planes, off, planes.length - off);
                if (r == 0 && (inf.needsInput() || inf.needsDictionary())) break;
                off += r;
            }
            if (off < planes.length) return null;
        } catch (DataFormatException e) {
            return null;
        } finally {
            inf.end();
        }
        int[] px = new int[n];
        for (int i = 0; i < n; i++)
            px[i] = (planes[i] & 0xFF) << 24 | (planes[n + i] & 0xFF) << 16 | (planes[2 * n + i] & 0xFF) << 8 | (planes[3 * n + i] & 0xFF);
        return px;
    }
}
