/*
 * Wraps an ARGB_8888 Android bitmap with a canvas so images and text can be drawn into it. Create
 * allocates a blank bitmap and its canvas, CreateFromResource decodes a resource at its own pixel
 * size, and Cleanup recycles the bitmap. All colour, text and filtering settings live in one
 * static Paint that every instance shares.
 */
package com.seldedor.android.cmg;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

public class CBitmap {

	public Bitmap bitmap = null;
	protected Canvas m_canvas = null;
	/**
	 * Shared by every instance and created by the first Create call on any of them. SetColor,
	 * GetTextWidth, SetTextProperties and the draw methods therefore need Create to have run
	 * first, and settings made through one instance affect drawing in all of them.
	 */
	protected static Paint m_paint = null;
	
	public void Cleanup(){
		if(bitmap != null){
			bitmap.recycle();
			bitmap = null;
			m_canvas = null;
		}
	}
	
	/**
	 * Returns 1 on success, or -8 when createBitmap yields null.
	 */
	public int Create(int width, int height){
		if(m_paint == null){
			m_paint = new Paint();
			m_paint.setFilterBitmap(true);
		}
		
		bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		
		if(bitmap == null){
			return -8;
		}
		
		m_canvas = new Canvas(bitmap);
		
		return 1;
	}
	
	public int CreateFromResource(Context context, int idResource){
		int iResult = 1;
		
		// Returns -10 without decoding while this instance still holds a bitmap, -8 when decoding
		// fails, and 1 otherwise.
		if(bitmap != null){
			return -10;
		}
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		
		// With inScaled false the decoder keeps the resource's pixel size instead of scaling it
		// for screen density.
		options.inScaled = false;
		bitmap = BitmapFactory.decodeResource(
				context.getResources(), 
				idResource, 
				options);
		
		if(bitmap == null){
			iResult = -8;
		}
		
		return iResult;
	}
	
	public void SetColor(int a, int r, int g, int b){
		m_paint.setARGB(a, r, g, b);
	}

	public float GetTextWidth(String str){
		return m_paint.measureText(str);
	}
	
	public void SetTextProperties(
			float fSize, 
			boolean bAntiAlias, 
			boolean bBold, 
			float fSkew,
			Paint.Align alignType){
		m_paint.setTextAlign(alignType);
		m_paint.setFakeBoldText(bBold);
		m_paint.setTextSize(fSize);
		m_paint.setAntiAlias(bAntiAlias);
		m_paint.setTextSkewX(fSkew);
	}
	
	public void Clear(){
		// In ARGB, colour 0 is fully transparent, so every pixel is reset to transparent black.
		bitmap.eraseColor(0);
	}
	
	public void DrawImage(Bitmap bmp, int x, int y, int width, int height){
		Rect rectDst = new Rect();
		
		rectDst.left = x;
		rectDst.right = x + width;
		rectDst.top = y;
		rectDst.bottom = y + height;
		// A null source rectangle draws the whole of bmp stretched into the destination. For
		// example, x=10, y=20, width=32, height=16 gives left 10, top 20, right 42 and bottom 36.
		m_canvas.drawBitmap(bmp, null, rectDst, m_paint);
	}

	public void DrawText(String strWords, float fX, float fY){
		m_canvas.drawText(strWords, fX, fY, m_paint);
	}
}
