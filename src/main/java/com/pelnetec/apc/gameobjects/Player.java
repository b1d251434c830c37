/*
 * The player character picks one of six animations from facing, walking and jumping, and keeps a
 * carried block placed on top of itself. Its bounds box is narrower than the sprite and grows
 * upward to take in that block. getColorChangeHandler swaps a fast cycling tint for a red,
 * pulsing-alpha tint once health is no longer positive. cloneMe copies base fields through
 * createFrom and shares animations and colour handlers, but clones the carried block.
 */
package com.pelnetec.apc.gameobjects;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.math.Rectangle;
import com.pelnetec.apc.ImageCache;

public class Player extends GameObject {
	
	public boolean isWalking = false;
	public boolean isSliding = false;
	
	/** This is the GameObject that the Player is currently carrying, if any */
	public GameObject carryingBlock = null;
	
	public ColorChangeHandler nextLevelColorChangeHandler = new ColorChangeHandler ();
	public ColorChangeHandler deathColorChangeHandler = new ColorChangeHandler ();
	
	public long timeLastBlockDrop = 0;
	public boolean lastBlockDropWasFacingRight = true;
	
	public Animation walkRightAnimation;

	public Animation walkLeftAnimation;
	
	public Animation idleRight;
	public Animation idleLeft;
	
	public Animation strideRight;
	public Animation strideLeft;
	
	public Player (){
		super();
		
		// Frames 1, 2, 3, 2 at 0.4 s each in LOOP mode give a back-and-forth stride of 1.6 s per
		// cycle.
		walkRightAnimation = new Animation(0.4f, 
				ImageCache.getFrame("player_walk_right", 1),
				ImageCache.getFrame("player_walk_right", 2),
				ImageCache.getFrame("player_walk_right", 3),
				ImageCache.getFrame("player_walk_right", 2)
				);
		walkRightAnimation.setPlayMode (Animation.LOOP);
		
		walkLeftAnimation = new Animation(0.4f, 
				ImageCache.getFrame("player_walk_left", 1),
				ImageCache.getFrame("player_walk_left", 2),
				ImageCache.getFrame("player_walk_left", 3),
				ImageCache.getFrame("player_walk_left", 2)
				);
		walkLeftAnimation.setPlayMode (Animation.LOOP);
		
		// Single-frame animations hold one pose: idle uses the middle walk frame, and stride
		// (shown while jumping) uses the first.
		idleRight = new Animation(1f, 
				ImageCache.getFrame("player_walk_right", 2)
				);
		idleRight.setPlayMode (Animation.NORMAL);
		
		idleLeft = new Animation(1f, 
				ImageCache.getFrame("player_walk_left", 2)
				);
		idleLeft.setPlayMode (Animation.NORMAL);
		
		strideRight = new Animation(1f, 
				ImageCache.getFrame("player_walk_right", 1)
				);
		strideRight.setPlayMode (Animation.NORMAL);
		
		strideLeft = new Animation(1f, 
				ImageCache.getFrame("player_walk_left", 1)
				);
		strideLeft.setPlayMode (Animation.NORMAL);

		moveSpeed = 4f;

		jumpSpeed = 10f;
		
		isSolid = false;
		isMovable = true;
		isUnmovedBlock = false;
		
		/**
		 * A player is slightly taller than the default height
		 */
		height = 64;
		
		/**
		 * Set up the Color Change Handler
		 */
		
		nextLevelColorChangeHandler.waitMillisToChange = 6;
		nextLevelColorChangeHandler.changeAlpha = false;
		// Large steps every 6 ms make the tint flash quickly: red goes 0, 0.3, 0.6, 0.9, then 1.2
		// is clamped to 1 and red turns back down.
		nextLevelColorChangeHandler.modRed = 0.3f;
		nextLevelColorChangeHandler.modBlue = 0.4f;
		nextLevelColorChangeHandler.modGreen = 0.1f;
		
		deathColorChangeHandler.waitMillisToChange = 10;
		deathColorChangeHandler.changeAlpha = true;
		deathColorChangeHandler.modAlpha = 0.1f;
		// With the floor at 0 and the colour channels frozen at pure red, only alpha moves: 1,
		// 0.9, 0.8 and so on down to 0 and back up, one step per 10 ms.
		deathColorChangeHandler.lowestColorValue = 0.0f;
		deathColorChangeHandler.red = 1.0f;
		deathColorChangeHandler.green = 0.0f;
		deathColorChangeHandler.blue = 0.0f;
		deathColorChangeHandler.changeRed = false;
		deathColorChangeHandler.changeGreen = false;
		deathColorChangeHandler.changeBlue = false;
	}
	
	public ColorChangeHandler getColorChangeHandler (){
		// Health of exactly 0 already selects the death handler.
		if(health > 0){
			return nextLevelColorChangeHandler;
		}
		
		return deathColorChangeHandler;
	}
	
	@Override
	public GameObject cloneMe (){
		Player newGO = new Player ();
		newGO.createFrom (this);
		
		newGO.walkRightAnimation = walkRightAnimation;

		newGO.walkLeftAnimation = walkLeftAnimation;
		
		newGO.idleRight = idleRight;
		newGO.idleLeft = idleLeft;
		
		newGO.strideRight = strideRight;
		newGO.strideLeft = strideLeft;
		
		newGO.isWalking = isWalking;
		
		newGO.isSliding = isSliding;
		
		// The carried block is cloned rather than shared, so moving the copy's block leaves the
		// original's in place.
		if(carryingBlock != null){
			newGO.carryingBlock = carryingBlock.cloneMe ();
		}else{
			newGO.carryingBlock = null;
		}
		
		newGO.nextLevelColorChangeHandler = nextLevelColorChangeHandler;
		newGO.deathColorChangeHandler = deathColorChangeHandler;
		
		newGO.timeLastBlockDrop = timeLastBlockDrop;
		newGO.lastBlockDropWasFacingRight = lastBlockDropWasFacingRight;
		
		return newGO;
	}
	
	@Override
	public Rectangle getBounds (){
		int shrinkWidth = 10;
		// With height 64 and the default 48: diffHeight = 26, addToY = 25, height 38, width 48 -
		// 20 = 28. The box covers y+25 to y+63, the lower part of the sprite, inset 10 px on each
		// side.
		int diffHeight = height - defaultHeight + shrinkWidth;
		int addToY = diffHeight -1;
		int setHeightTo = defaultHeight - shrinkWidth;
		// A carried block of height 48 moves the top to y-23 and the height to 86, so the box
		// spans the block stacked above the player too.
		if(carryingBlock != null){
			addToY = addToY - carryingBlock.height;
			setHeightTo = setHeightTo + carryingBlock.height;
		}
		return new Rectangle( x + shrinkWidth, y + addToY, width - (2 * shrinkWidth) , setHeightTo);
	}
	
	/**
	 * Builds a bounds rectangle for the Player.
	 * @param ignoreCarry If true, the carried block is not added to the bounds
	 */
	public Rectangle getBounds (boolean ignoreCarry){
		// False gives the same box as the no-argument form; true repeats its arithmetic without
		// the carried block.
		if(!ignoreCarry){ return getBounds (); }
		else{
			int shrinkWidth = 10;
			int diffHeight = height - defaultHeight + shrinkWidth;
			int addToY = diffHeight -1;
			int setHeightTo = defaultHeight - shrinkWidth;
			return new Rectangle( x + shrinkWidth, y + addToY, width - (2 * shrinkWidth) , setHeightTo);
		}
	}
	
	public Rectangle getBounds (int addX, int addY, boolean ignoreCarry){
		Rectangle r = getBounds (ignoreCarry);
		r.x = r.x + addX;
		r.y = r.y + addY;
		return r;
	}
	
	@Override
	public Animation getCurrentAnimation () {
		// Walking wins over jumping, so the stride pose only shows during a jump without walking.
		if(isFacingRight){
			if(isWalking){
				return walkRightAnimation;
			}else{
				if(isJumping){
					return strideRight;
				}else{
					return idleRight;
				}
			}
		}else{
			if(isWalking){
				return walkLeftAnimation;
			}else{
				if(isJumping){
					return strideLeft;
				}else{
					return idleLeft;
				}
			}
		}
	}
	
	@Override
	public boolean hasProperty (String prop){
		boolean rtn = super.hasProperty(prop);
		if(prop.equals("player")){ rtn = true; }
		return rtn;
	}
	
	/** Sets the x,y coordinates of any objects the player is carrying */
	public void updateCarrying (){
		if(carryingBlock != null){
			// The box without the carried block gives the player's own top (y+25 for a 64-tall
			// player). The block sits right above it at y+25 minus its height, e.g. y-23 for a
			// 48-tall block, matching the extension in getBounds().
			Rectangle r = getBounds (true);
			carryingBlock.x = x;
			carryingBlock.y = r.y - carryingBlock.height;
		}
	}
	
}
