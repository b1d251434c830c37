package com.pelnetec.apc.gameobjects;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

/**
 * Base world object. Each subclass overrides cloneMe to build its own type, then calls createFrom
 * to copy the shared fields.
 */
public class GameObject {
	
	
	public static int defaultWidth = 48;
	public static int defaultHeight = 48;
		
	public char character;
	
		public TextureRegion texture;
		
		protected Animation _currentAnimation = null;
	
	
		public Vector2 velocity = new Vector2();

		public Vector2 acceleration = new Vector2();

		public float stateTime = 0;
		
		public float moveSpeed = 1f;
		
		public float jumpSpeed = 9f;
		public long timeOfLastJump = 0;
		
		public String id = "";
		
		public int width = 48;
		
		public int height = 48;
		
		/**
		 * x coordinate in pixels of this GameObject in the game world 
		 */
		public float x = 0;
		
		/** 
		 * y coordinate in pixels of this GameObject in the game world 
		 */
		public float y = 0;
		
		public Color color = null;

		public int causesDamage = 0;
		
		public int health = 10;
		
		/** 
		 * If true, this GameObject is facing to the right
		 */
		public boolean isFacingRight = true;

		/**
		 * Tells the game engine if this GameObject is solid or not.
		 */
		public boolean isSolid = true;
		
		/**
		 * If true, this is a movable obstacle as far as the game engine is concerned
		 */
		public boolean isMovable = false;
		
		/**
		 * If true, a player can climb on this object
		 */
		public boolean isClimbable = false;
		
		/**
		 * Tells the game engine if this GameObject is Deadly or not.
		 */
		public boolean isDeadly = false;
		
		
		
		public boolean isUnmovedBlock = false;
		
		public boolean isDeadlyFromTop = false;

		public boolean isDeadlyFromLeft = false;

		public boolean isDeadlyFromRight = false;
		
		public boolean isDeadlyFromBottom = false;
		
		public boolean isJumping = false;
		
		public boolean isClimbing = false;
		
		
		/**
		 * Copies every field except timeOfLastJump, which restarts at 0. Texture, animation,
		 * velocity, acceleration and color are shared references, so changing a vector or Color in
		 * place on one object also changes it on the other.
		 */
		public void createFrom (GameObject cloneFromMe){
			
			texture = cloneFromMe.texture;
			
			_currentAnimation = cloneFromMe._currentAnimation;
		
			velocity = cloneFromMe.velocity;

			acceleration = cloneFromMe.acceleration;
			
			stateTime = cloneFromMe.stateTime;
			
			moveSpeed = cloneFromMe.moveSpeed;
			
			jumpSpeed = cloneFromMe.jumpSpeed;
			timeOfLastJump = 0;
			
			id = cloneFromMe.id;
			
			width = cloneFromMe.width;
			
			height = cloneFromMe.height;
			
			x = cloneFromMe.x;
			
			y = cloneFromMe.y;
			
			character = cloneFromMe.character;
			
			color = cloneFromMe.color;

			causesDamage = cloneFromMe.causesDamage;
			
			health = cloneFromMe.health;
			
			isFacingRight = cloneFromMe.isFacingRight;

			isSolid = cloneFromMe.isSolid;
			
			isMovable = cloneFromMe.isMovable;
			
			isClimbable = cloneFromMe.isClimbable;
			
			isDeadly = cloneFromMe.isDeadly;
			
			isUnmovedBlock = cloneFromMe.isUnmovedBlock;
			
			isDeadlyFromTop = cloneFromMe.isDeadlyFromTop;

			isDeadlyFromLeft = cloneFromMe.isDeadlyFromLeft;

			isDeadlyFromRight = cloneFromMe.isDeadlyFromRight;
			
			isDeadlyFromBottom = cloneFromMe.isDeadlyFromBottom;
			
			isJumping = cloneFromMe.isJumping;
			
			isClimbing = cloneFromMe.isClimbing;
			
		}
		
		
		public GameObject cloneMe (){
			GameObject newGO = new GameObject ();
			newGO.createFrom(this);
			return newGO;
		}
		
		/**
		 * Returns the current animation for this GameObject
		 */
		public Animation getCurrentAnimation () {
			return _currentAnimation;
		}
		
		
		public Rectangle getBounds (){
			int shrinkWidth = 1;
			// Insets the box 1 px on each side and shortens it by 1 px, with x and y rounded. For
			// example, x 10.6, y 5.2 and a size of 48x48 give a box at (12, 5) that is 46x47.
			return new Rectangle( Math.round(x + shrinkWidth), Math.round(y), width - 2, height - 1 );
		}
		
		/**
		 * Returns a shifted copy of the bounds; this object itself does not move.
		 */
		public Rectangle getBounds (int addX, int addY){
			Rectangle r = getBounds ();
			r.x += addX;
			r.y += addY;
			return r;
		}
		
		public float getBottom (){
			return y + height;
		}
		
		public void resetAnimation (){
			stateTime = 0f;
		}

		/**
		 * Only these four names can be true here. Subclasses add their own names on top of this
		 * result.
		 */
		public boolean hasProperty(String prop) {
			return (
					(prop.equals("solid") && isSolid)
					|| (prop.equals("movable") && isMovable)
					|| (prop.equals("climbable") && isClimbable)
					|| (prop.equals("deadly") && isDeadly)
					);
		}
		
}
