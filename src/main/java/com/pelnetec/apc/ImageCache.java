package com.pelnetec.apc;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Array;

/**
 * Static atlases shared by the whole game. load() must run before any getter, or the atlases are
 * null.
 */
public class ImageCache {
	public static TextureAtlas atlas;
	public static TextureAtlas atlasYFlipped;
	public static TextureAtlas sequenceAtlas1;
	public static TextureAtlas sequenceAtlas2;
	public static Texture sheet, sequenceSheet1, sequenceSheet2;
	
	public static void load() {
		
		//Load tilesheet
		String textureFile = "data/apc_textures.txt";  
		atlas = new TextureAtlas(Gdx.files.internal(textureFile), Gdx.files.internal("data"));
		// The same regions left as the file gives them, upside down to the flipped ones below.
		atlasYFlipped = new TextureAtlas(Gdx.files.internal(textureFile), Gdx.files.internal("data"));
		int i;
		Array<TextureAtlas.AtlasRegion> tr = atlas.getRegions();

		TextureRegion t;
        // Each region is flipped vertically once at load, so getters other than getYFlippedFrame
        // return already flipped regions.
        for (i=0;i<tr.size;i++) {
        	t = tr.get(i);
        	t.flip(false, true);
			//This is the magic that cleans up the edges
			t.getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        }
        
        //Load sequence sheet
        textureFile = "data/apc_sequence_sheet1.txt";
        sequenceAtlas1 = new TextureAtlas(Gdx.files.internal(textureFile), Gdx.files.internal("data"));
		tr = sequenceAtlas1.getRegions();
        for (i=0;i<tr.size;i++) {
        	t = tr.get(i);
        	t.flip(false, true);
			//This is the magic that cleans up the edges
			t.getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
			
		}
        
      //Load sequence sheet
        textureFile = "data/apc_sequence_sheet2.txt";
        sequenceAtlas2 = new TextureAtlas(Gdx.files.internal(textureFile), Gdx.files.internal("data"));
		tr = sequenceAtlas2.getRegions();
        for (i=0;i<tr.size;i++) {
        	t = tr.get(i);
        	t.flip(false, true);
			//This is the magic that cleans up the edges
			t.getTexture().setFilter(Texture.TextureFilter.Nearest, Texture.TextureFilter.Nearest);
        }
        
	}
	
	public static TextureRegion getTexture(String name) {
		return atlas.findRegion(name);
	}
	
	public static TextureRegion getFrame(String name, int index) {
		// An index of -1 asks for the region stored without an index.
		if (index == -1) {
			return getTexture(name);
		} else {
			return atlas.findRegion(name, index);
		}
	}
	
	public static TextureRegion getYFlippedFrame(String name, int index) {
		return atlasYFlipped.findRegion(name, index);
	}
	
	public static TextureRegion sequenceGetTexture(int sequenceNum, String name) {
		// A sequenceNum of 2 selects the second sheet, and any other value uses the first.
		// findRegion returns null for an unknown name.
		TextureRegion rtn = sequenceAtlas1.findRegion(name);
		 if (sequenceNum==2) rtn = sequenceAtlas2.findRegion(name);
		return rtn;
	}
	
	public static TextureRegion sequenceGetFrame(int sequenceNum, String name, int index) {
		TextureRegion region;
		if (index == -1) {
			region = sequenceGetTexture(sequenceNum,name);
		} else {
			region = sequenceAtlas1.findRegion(name, index);
			if (sequenceNum==2) region = sequenceAtlas2.findRegion(name, index);
		}
		return region;
	}
}
