package com.seldedor.android.is;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the textures made from resources by name and those made from bitmaps, so that all of
 * them can be rebuilt after the GL context is lost.
 */
public class CDataManager {

    private static final HashMap<String, CTexture> m_ResTextures = new HashMap<>();
    private static final ArrayList<CTexture> m_BitmapTextures = new ArrayList<>();

    /**
     * A name already in use is released first, so one name can serve another resource.
     */
    public static CTexture CreateTextureFromResource(int iResId, String name) {
        ReleaseTexture(name);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inScaled = false;
        Bitmap bmp = BitmapFactory.decodeResource(ISGlobal.context.getResources(), iResId, options);
        CTexture pTexture = new CTexture();
        pTexture.CreateFromBitmap(bmp);
        m_ResTextures.put(name, pTexture);
        return pTexture;
    }

    public static CTexture CreateTextureFromBitmap(Bitmap bmp) {
        CTexture pTexture = new CTexture();
        pTexture.CreateFromBitmap(bmp);
        m_BitmapTextures.add(pTexture);
        return pTexture;
    }

    /**
     * Names that were never created are ignored.
     */
    public static void ReleaseTexture(String name) {
        CTexture pTexture = m_ResTextures.remove(name);
        if (pTexture != null) {
            pTexture.Cleanup();
        }
    }

    public static void RecreateTextures() {
        for (Map.Entry<String, CTexture> e : m_ResTextures.entrySet()) {
            e.getValue().Invalidate();
            e.getValue().UpdateFromBitmap();
        }
        for (CTexture pTexture : m_BitmapTextures) {
            pTexture.Invalidate();
            pTexture.UpdateFromBitmap();
        }
    }
}
