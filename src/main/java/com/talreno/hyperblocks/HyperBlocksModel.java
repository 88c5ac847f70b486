/*
 * Simulates one round of the game. The constructor places the ship, stars, asteroids, fuel tank
 * and dragon, mostly at random. Each update call reads tilt, touch and mute input from the
 * handler, moves every object, checks collisions, adjusts fuel and score, and writes score and
 * high score to SharedPreferences. Once the frozen flag is set, all movement stops and update only
 * saves the score; it returns true once the game has been frozen for more than 2 seconds. A
 * renderer reads the live objects through the accessors.
 */
package com.talreno.hyperblocks;

import android.content.SharedPreferences;

import com.talreno.framework.game.HyperModel;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class HyperBlocksModel implements HyperModel
{
	/**
	 * Per-frame step of torpedoes and the plasma bolt, in multiples of scaleFactor; moveTorpedo
	 * also uses it as the distance at which a torpedo counts as arrived.
	 */
	private static final int TORPEDO_SPEED_FACTOR = 4;
	
	/**
	 * Source of all input: tilt values, touch point and mute-button presses, polled once per
	 * update.
	 */
	private final SensorHandler handler;
	private final List<Star> stars;
	private final List<Asteroid> asteroids;
		
	/**
	 * Base unit for motion and collision. Stars, asteroids, the fuel tank and the dragon fall
	 * about scaleFactor per frame, and every hit radius is scaleFactor * SMALL_OBJECT_SIZE /
	 * FULL_SIZE_SCALE.
	 */
	private final float scaleFactor;
	private final float width, height;
	private final Torpedo torpedo1;
	private final Torpedo torpedo2;
	private final Torpedo torpedo3;
	private final Torpedo torpedo4;
	private final FuelTank fuelTank;
	private final Spaceship spaceship;
	private final Dragon dragon;
	private final PlasmaBolt plasmaBolt;
	private final Assets assets;
	
	/**
	 * Burns at 10 units per second. A pickup refills it up to a cap of 1000, but a plasma bolt hit
	 * can push it to zero or below, which freezes the game on the next frame.
	 */
	private volatile float fuel = 1000;
	private long score = 0;
	private SharedPreferences prefs;
	/**
	 * Once set, nothing in this class clears it, so the round is over from that point.
	 */
	private boolean frozen;
	private long frozenTime;
	/**
	 * Handed to every playSound call, so toggling it affects later sounds.
	 */
	private AtomicBoolean muted = new AtomicBoolean();
	
	/**
	 * Grows by diff/200000 for each frame gap under a second. That is 1.0 after about 200 seconds
	 * of unbroken play. It scales the sideways drift and extra fall speed of asteroids and the
	 * dragon.
	 */
	private float velocityFactor = 0;
	/**
	 * Starting at 0 makes the first diff far over 1000 ms, so the first frame adds nothing to
	 * velocityFactor.
	 */
	private long lastNow = 0;
	
	public HyperBlocksModel(Assets assets, float scaleFactor, float width, float height, SensorHandler handler, SharedPreferences prefs)
	{
		this.stars = new ArrayList<Star>();
		this.asteroids = new ArrayList<Asteroid>();
		this.torpedo1 = new Torpedo();
		this.torpedo2 = new Torpedo();
		this.torpedo3 = new Torpedo();
		this.torpedo4 = new Torpedo();
		this.fuelTank = new FuelTank();
		this.spaceship = new Spaceship();
		this.dragon = new Dragon();
		this.plasmaBolt = new PlasmaBolt();
		this.assets = assets;
		this.scaleFactor = scaleFactor;
		this.width = width;
		this.height = height;
		this.handler = handler;
		this.prefs = prefs;

		// Restores the saved mute choice before any sound can play.
		setMuted(prefs.getBoolean(GameActivity.PREF_MUTED, GameActivity.PREF_MUTED_DEFAULT));
		
		// The ship starts centred horizontally, three quarters of the way down.
		spaceship.setY((3 * height) / 4);
		spaceship.setX(width / 2);
        
        // One star per 1000 square pixels; for example, 480x800 gives 384 stars. Each gets a
        // random position and a random int from 0 to 255.
        for(int i = 0; i < (width * height) / 1000; i++)
        {
        	Star star = new Star((float)(Math.random() * width), (float)(Math.random() * height), (int)(Math.random() * 256));
        	stars.add(star);
        }

        for(int i = 0; i < 4; i++)
        {
        	// Asteroids start between 0 and 4 screen heights above the top, so they arrive at
        	// staggered times.
        	Asteroid asteroid = new Asteroid(i, (float)(Math.random() * width), -(float)(Math.random() * 4.0f * height));
        	asteroids.add(asteroid);
        }
        
        fuelTank.setX((float)(Math.random() * width));
        fuelTank.setY(-(float)(Math.random() * height));

        // The dragon starts between 1 and 5 screen heights above the top of the screen.
        dragon.setY(-(float)(height + (Math.random() * (height * 4))));
        dragon.setX((float)(Math.random() * width));
	}

	@Override
	public boolean update(float deltaTime)
	{
		// A frozen game skips all movement but still falls through to the score saving and the
		// 2-second check at the end.
		if(frozen)
		{
			// Do Nothing - waiting for 2 seconds
		}
		else
		{
			// Modify the difficulty based on how long the machine has played without a break
			long now = System.currentTimeMillis();
			// Gaps of a second or more are ignored so a pause does not jump the difficulty. A 16
			// ms frame adds 0.00008.
			long diff = now - lastNow;
			// If too much time has passed it probably means the phone went to sleep
			if(diff < 1000)
			{
				velocityFactor += (float)diff / 200000.0f;
			}
			lastNow = now;

			// Burn 10 units of fuel a second eventually you'll run out
			fuel -= 10.0f * deltaTime;
			// On the frame fuel runs out, this returns false at once; later frames take the frozen
			// path and wait out the 2 seconds from frozenTime.
			if(fuel <= 0)
			{
				if(!frozen) // Only play game over sound first time.
					assets.playSound(assets.getGameOverSound(), muted);
				frozen = true;
				frozenTime = System.currentTimeMillis();
				return false;
			}
			
			if(handler.isMuteButtonPressed())
			{
				// Flips the shared flag on every frame the handler reports a press.
				muted.getAndSet(!muted.get());
			}
					
			// Horizontal determine if you're at the screen's edge and can't go any further.
			float xTilt = handler.getXTilt();
			// Positive xTilt lowers x. At an edge, tilting further outward pins the ship there.
			// Within the outer eighth, the step is scaled by d. For example, with width 480 and x
			// = 30, d = 8*30/480 = 0.5, so the ship moves at half speed, easing to a stop at the
			// edge.
			if(spaceship.getX() >= width && xTilt <= 0)
				spaceship.setX(width);
			else
				if (spaceship.getX() <= 0 && xTilt >= 0)
					spaceship.setX(0);
				else
					if(spaceship.getX() <= width / 8 && xTilt >= 0)
					{
						float d = (8 * spaceship.getX()) / width;
						spaceship.setX(spaceship.getX() - ((scaleFactor * d) * xTilt));
					}
					else
						if(spaceship.getX() >= (7 * width) / 8 && xTilt <= 0)
						{
							// Mirror of the left-edge case: d falls from 1 at seven eighths of the
							// width to 0 at the right edge.
							float d = ((-8 * spaceship.getX()) / width) + 8;
							spaceship.setX(spaceship.getX() - ((scaleFactor * d)* xTilt));
						}
						else
							spaceship.setX(spaceship.getX() - (scaleFactor * xTilt));				
						
			float yTilt = handler.getYTilt();
			
			// The thrust flag is set whenever yTilt is negative, the direction that increases y.
			spaceship.setThrust(yTilt < 0);

			// Same edge clamping and easing as the horizontal case, applied to y against height.
			if(spaceship.getY() >= height && yTilt <= 0)
				spaceship.setY(height);
			else
				if(spaceship.getY() <= 0 && yTilt >= 0)
					spaceship.setY(0);
				else
					if(spaceship.getY() <= height / 8 && yTilt >= 0)
					{
						float d = (8 * spaceship.getY()) / height;
						spaceship.setY(spaceship.getY() - ((scaleFactor * d) * yTilt));
					}
					else
						if(spaceship.getY() >= (7 * height) / 8 && yTilt <= 0)
						{
							float d = ((-8 * spaceship.getY()) / height) + 8;
							spaceship.setY(spaceship.getY() - ((scaleFactor * d)* yTilt));
						}
						else
							spaceship.setY(spaceship.getY() - (scaleFactor * yTilt));	
			
			for(Star star: stars)
			{
				// Stars move scaleFactor per frame, truncated to whole pixels. Any star that
				// passes height wraps to the top at a new random x.
				int newY = (int)(star.getY() + scaleFactor);
			
				if(newY > height)
				{
					star.setX((int)(Math.random() * width));
					star.setY(0);
				}
				else
				{
					star.setY(newY);
				}
			}
			
			for(Asteroid asteroid: asteroids)
			{
				// Fall speed is scaleFactor * (1 + velocityFactor * dy), so asteroids speed up as
				// velocityFactor grows.
				float newY = asteroid.getY() + (scaleFactor * (1.0f + (velocityFactor * asteroid.getDy())));
				
				// Asteroids destroyed by a torpedo respawn here on the next frame, just like ones
				// that fell off the bottom.
				if (newY > height || asteroid.isDead())
				{
					asteroid.setX((float)(Math.random() * width));
					asteroid.setY(-(float)(Math.random() * height / 2.0f));
						
					// dx is the difference of two random values in (-1, 1), and dy = sqrt(1 -
					// dx²), so (dx, dy) is a unit vector with dy never negative. For example, dx
					// 0.6 gives dy 0.8.
					float dx = (float)(Math.random() - Math.random());

					asteroid.setDy((float)Math.sqrt(1 - (dx * dx)));
					asteroid.setDx(dx);
					asteroid.setDead(false);
				}
				else
				{
					float newX = asteroid.getX() + (scaleFactor * (velocityFactor * asteroid.getDx()));
							
					// Sideways drift wraps around the screen edges instead of stopping.
					if (newX < 0)
						newX = newX + width;
							
					if (newX > width)
						newX = newX - width;
							
					asteroid.setX(newX);
					asteroid.setY(newY);
					
					// Asteroid collision with the spaceship
					
					float dx = spaceship.getX() - asteroid.getX();
					float dy = spaceship.getY() - asteroid.getY();
					float z = (float)Math.sqrt((dx * dx) + (dy * dy));
					
					// The !frozen guard plays the end sounds only for the first collision. The
					// rest of the frame still runs after freezing.
					if(z < (scaleFactor * Assets.SMALL_OBJECT_SIZE) / Assets.FULL_SIZE_SCALE)
					{
						if (!frozen)
						{
							assets.playSound(assets.getGameOverSound(), muted);
							assets.playSound(assets.getExplosionSound(), muted);
						}
						frozen = true;
						frozenTime = System.currentTimeMillis();
					}
				}
			}

			// Dragon collision with the spaceship
			
			if (!dragon.isDead() && dragon.getY() >= 0)
			{
				// Only a live dragon that has reached y >= 0 can hit the ship.
				float dx = spaceship.getX() - dragon.getX();
				float dy = spaceship.getY() - dragon.getY();
				float z = (float)Math.sqrt((dx * dx) + (dy * dy));
				
				if(z < (scaleFactor * Assets.SMALL_OBJECT_SIZE) / Assets.FULL_SIZE_SCALE)
				{
					if (!frozen)
					{
						assets.playSound(assets.getGameOverSound(), muted);
						assets.playSound(assets.getExplosionSound(), muted);
					}
					frozen = true;
					frozenTime = System.currentTimeMillis();
				}
			}

			//
			// Shoot the torpedo with up to four bullets can be in the air at the same time.
			//
			
			if(handler.isTouchAvailable())
			{
				// Fire the first idle torpedo at the touch point
				int touchX = handler.getTouchX();
				int touchY = handler.getTouchY();
				
				// Torpedoes are tried in order 1 to 4, so one touch launches at most one. If all
				// four are busy, the touch is ignored.
				if (torpedo1.getState() == TorpedoState.Idle)
				{
					torpedo1.setState(TorpedoState.Running);
					torpedo1.setTargetX(touchX);
					torpedo1.setTargetY(touchY);
					torpedo1.setX(spaceship.getX());
					torpedo1.setY(spaceship.getY());
					assets.playSound(assets.getFireTorpedoSound(), muted);
				}
				else if (torpedo2.getState() == TorpedoState.Idle)
				{
					torpedo2.setState(TorpedoState.Running);
					torpedo2.setTargetX(touchX);
					torpedo2.setTargetY(touchY);
					torpedo2.setX(spaceship.getX());
					torpedo2.setY(spaceship.getY());
					assets.playSound(assets.getFireTorpedoSound(), muted);
				}
				else if (torpedo3.getState() == TorpedoState.Idle)
				{
					torpedo3.setState(TorpedoState.Running);
					torpedo3.setTargetX(touchX);
					torpedo3.setTargetY(touchY);
					torpedo3.setX(spaceship.getX());
					torpedo3.setY(spaceship.getY());
					assets.playSound(assets.getFireTorpedoSound(), muted);
				}
				else if (torpedo4.getState() == TorpedoState.Idle)
				{
					torpedo4.setState(TorpedoState.Running);
					torpedo4.setTargetX(touchX);
					torpedo4.setTargetY(touchY);
					torpedo4.setX(spaceship.getX());
					torpedo4.setY(spaceship.getY());
					assets.playSound(assets.getFireTorpedoSound(), muted);
				}
			}
			
			// Every torpedo advances each frame, whether or not a touch arrived.
			moveTorpedo(torpedo1);
			moveTorpedo(torpedo2);
			moveTorpedo(torpedo3);
			moveTorpedo(torpedo4);
	
			// Fuel tank drifts down the screen; its capacity level grows as it falls
			float newY = fuelTank.getY() + scaleFactor;
			// A tank that fell off or was picked up, eaten or shot respawns up to two screen
			// heights above the top.
			if (newY > height || fuelTank.isDead())
			{
				fuelTank.setX((float)(Math.random() * width));
				fuelTank.setY(-(float)(Math.random() * height * 2.0f));
				fuelTank.setDead(false);
			}
			else
			{
				// Capacity is 11 * y / height, truncated. It goes from 0 at the top to 10 near the
				// bottom.
				fuelTank.setCapacity((int)((11.0 * newY) / height));
				fuelTank.setY(newY);
			}
			
			// When you pick up the fuel tank add its fuel and score, then remove the fuel tank from the screen
			
			float dx = spaceship.getX() - fuelTank.getX();
			float dy = spaceship.getY() - fuelTank.getY();
			float z = (float)Math.sqrt((dx * dx) + (dy * dy));
						
			if(z < (scaleFactor * Assets.SMALL_OBJECT_SIZE) / Assets.FULL_SIZE_SCALE)
			{
				assets.playSound(assets.getSpaceshipPickupSound(), muted);
				// Value falls as the tank descends. Capacity 0 gives 125 units and capacity 10
				// gives about 11.4.
				float amount = (float)(125.0 * (11.0 - fuelTank.getCapacity()) / 11.0);
				fuel += amount;
				// Score gains the full amount even when the fuel cap throws part of it away.
				score = (long)(score + amount);
				
				if (fuel > 1000)
					fuel = 1000;
				fuelTank.setDead(true);
			}
			
			//
			// If the dragon is on screen and the fueltank is on screen the dragon
			// goes for the fuel tank, otherwise it chases the spaceship
			//

			if(dragon.getY() > 0 && fuelTank.getY() > 0) 
			{
				// The dragon chases the tank only when both have entered the screen; otherwise it
				// falls back to the ship logic below.
				dx = fuelTank.getX() - dragon.getX();
				dy = fuelTank.getY() - dragon.getY();
	
				// Skip when the dragon is already within a pixel of the fuel tank
				
				if((Math.abs(dx) > 1)||(Math.abs(dy) > 1))
				{
					z = (float)Math.sqrt((dx * dx) + (dy * dy));
										
					// Eating the tank fires a plasma bolt only when none is already in flight.
					if(z < (scaleFactor * Assets.SMALL_OBJECT_SIZE) / Assets.FULL_SIZE_SCALE)
					{
						// Dragon eats the fuel tank
						
						fuelTank.setDead(true);
						assets.playSound(assets.getDragonPickupSound(), muted);
						
						// Send in the plasma bolt if it isn't already set.
						
						// The plasma bolt drains some of your fuel when it hits your ship
						
						if(plasmaBolt.isDead())
						{
							plasmaBolt.setDead(false);
							
							// The bolt starts at the dragon
							
							plasmaBolt.setX(dragon.getX());
							plasmaBolt.setY(dragon.getY());
		
							// Energy is based on the capacity of the eaten fuel tank
							
							float amount = (float)(125.0 * (11.0 - fuelTank.getCapacity()) / 11.0);
							// Uses the same formula as a ship pickup, so a tank eaten higher up
							// gives a stronger bolt.
							plasmaBolt.setEnergy(amount);
							
							// Find the angle desired to hit spaceship when bolt is propagated
							
							dx = spaceship.getX() - dragon.getX();
							dy = spaceship.getY() - dragon.getY();
							z = (float)Math.sqrt((dx * dx) + (dy * dy));
							
							// The dragon and the spaceship are on top of each other
							
							if(z < 1)
							{
								plasmaBolt.setDx(0);
								plasmaBolt.setDy(1);
							}
							else
							{
								// Unit vector aimed at the ship's position at firing time; after
								// that the bolt flies in a straight line.
								plasmaBolt.setDx(dx / z);
								plasmaBolt.setDy(dy / z);
							}
						}
					}
					else
					{
						// Move towards the fuel tank
						dragon.setY(dragon.getY() + (scaleFactor * (1.0f + (velocityFactor * dy / z))));
						// The sideways step is proportional to velocityFactor. At 0 the dragon
						// only falls straight down at scaleFactor per frame.
						dragon.setX(dragon.getX() + (scaleFactor * (velocityFactor * dx / z)));
					}
				}
			}
			else
			{
				// While the dragon is above the ship it homes in on it; once past, it keeps its
				// own drift direction.
				if(dragon.getY() < spaceship.getY())
				{
					// The dragon is above the spaceship, so it heads towards it
					
					dx = spaceship.getX() - dragon.getX();
					dy = spaceship.getY() - dragon.getY();
					
					// Skipping moves within a pixel of the target keeps z away from zero in the
					// divisions below.
					if((Math.abs(dx) > 1)||(Math.abs(dy) > 1))
					{
						z = (float)Math.sqrt((dx * dx) + (dy * dy));
						dragon.setY(dragon.getY() + (scaleFactor * (1.0f + (velocityFactor * dy / z))));
						dragon.setX(dragon.getX() + (scaleFactor * (velocityFactor * dx / z)));
					}
				}
				else
				{
					// The dragon has passed the spaceship and drifts along its own direction
					
					dragon.setY(dragon.getY() + (scaleFactor * (1.0f + (velocityFactor * dragon.getDy()))));
					
					// While the dragon is above the screen it only falls, with no sideways drift
					// or wrapping.
					if(dragon.getY() > 0)
					{
						// Only move sideways while the dragon is on screen
						dragon.setX(dragon.getX() + (scaleFactor * (velocityFactor * dragon.getDx())));
						if (dragon.getX() < 0)
							dragon.setX(dragon.getX() + width);
						if (dragon.getX() > width)
							dragon.setX(dragon.getX() - width);
					}
				}
			}
			
			/////////////////////////////////////////////////////////////////
			// Collision with the plasma bolt drains fuel
			/////////////////////////////////////////////////////////////////
			
			if(!plasmaBolt.isDead())
			{
				// Plasma Bolt	
				dx = spaceship.getX() - plasmaBolt.getX();
				dy = spaceship.getY() - plasmaBolt.getY();
				z = (float)Math.sqrt((dx * dx) + (dy * dy));
							
				// A hit removes the bolt and subtracts its energy from fuel. This can take fuel to
				// zero or below.
				if(z <= (scaleFactor * Assets.SMALL_OBJECT_SIZE) / Assets.FULL_SIZE_SCALE)
				{
					assets.playSound(assets.getPlasmaBoltSound(), muted);
					plasmaBolt.setDead(true);
					fuel -= plasmaBolt.getEnergy();
				}
				else
				{
					// The bolt moves TORPEDO_SPEED_FACTOR * scaleFactor per frame along its unit
					// direction and is removed once it leaves the screen.
					plasmaBolt.setX(plasmaBolt.getX() + (plasmaBolt.getDx() * TORPEDO_SPEED_FACTOR * scaleFactor));
					plasmaBolt.setY(plasmaBolt.getY() + (plasmaBolt.getDy() * TORPEDO_SPEED_FACTOR * scaleFactor));
					
					if((plasmaBolt.getX() < 0)||(plasmaBolt.getY() < 0)||(plasmaBolt.getX() > width)||(plasmaBolt.getY() > height))
						plasmaBolt.setDead(true);
				}
			}
						
			// Dragon	
					
			if(dragon.getY() > height || dragon.isDead())
			{
				// The dragon respawns up to two heights above the top with a fresh unit direction,
				// built the same way as for asteroids.
				dragon.setX((float)(Math.random() * width));
				dragon.setY(-(float)(Math.random() * 2.0f * height));
				
				dx = (float)(Math.random() - Math.random());

				dragon.setDy((float)Math.sqrt(1 - (dx * dx)));
				dragon.setDx(dx);
				dragon.setDead(false);
			}
		}

		// Persist the score
		long highScore = prefs.getLong(GameActivity.PREF_HIGH_SCORE, GameActivity.PREF_HIGH_SCORE_DEFAULT);
		// Runs on every call, frozen or not, so the saved score always matches the current one.
		// commit() writes synchronously each frame.
		if(score > highScore)
		{
			highScore = score;
		}
		
		SharedPreferences.Editor edit = prefs.edit();
		edit.putLong(GameActivity.PREF_SCORE, score);
		edit.putLong(GameActivity.PREF_HIGH_SCORE, highScore);
		edit.commit();

		// Report done once the game has been frozen for 2 seconds

		return frozen && System.currentTimeMillis() - frozenTime > 2000;
	}
	
	/**
	 * Advances one torpedo a frame. A Running torpedo moves toward its target point; once within
	 * one step, it switches to Detonating and records the time. While Detonating,
	 * sequenceExplosion is called each frame, and live on-screen objects within the hit radius of
	 * the target point are destroyed while getExplosionIndex is below 4. An asteroid is worth 50
	 * points, the dragon 250, and the fuel tank nothing.
	 */
	private void moveTorpedo(Torpedo torpedo)
	{
		if(torpedo.getState() == TorpedoState.Detonating)
		{
			torpedo.sequenceExplosion();
			
			for(Asteroid asteroid: asteroids)
			{
				// Objects still above the screen cannot be hit.
				if (!asteroid.isDead() && asteroid.getY() > 0)
				{
					float dx = torpedo.getTargetX() - asteroid.getX();
					float dy = torpedo.getTargetY() - asteroid.getY();
					float z = (float)Math.sqrt((dx * dx) + (dy * dy));
				
					// The explosion index check limits kills to the early part of the explosion
					// sequence.
					if (torpedo.getExplosionIndex() < 4 && z < (scaleFactor * Assets.SMALL_OBJECT_SIZE) / Assets.FULL_SIZE_SCALE)
					{
						assets.playSound(assets.getAsteroidHitSound(), muted);
						asteroid.setDead(true);
						score += 50;
					}
				}
			}
			
			if (!fuelTank.isDead() && fuelTank.getY() > 0)
			{
				float dx = torpedo.getTargetX() - fuelTank.getX();
				float dy = torpedo.getTargetY() - fuelTank.getY();
				float z = (float)Math.sqrt((dx * dx) + (dy * dy));
			
				// Shooting the fuel tank destroys it without adding score, so the player loses
				// that fuel.
				if (torpedo.getExplosionIndex() < 4 && z < (scaleFactor * Assets.SMALL_OBJECT_SIZE) / Assets.FULL_SIZE_SCALE)
				{
					assets.playSound(assets.getFuelTankDeadSound(), muted);
					fuelTank.setDead(true);
				}
			}
			
			if (!dragon.isDead() && dragon.getY() > 0)
			{
				float dx = torpedo.getTargetX() - dragon.getX();
				float dy = torpedo.getTargetY() - dragon.getY();
				float z = (float)Math.sqrt((dx * dx) + (dy * dy));
			
				if (torpedo.getExplosionIndex() < 4 && z < (scaleFactor * Assets.SMALL_OBJECT_SIZE) / Assets.FULL_SIZE_SCALE)
				{
					assets.playSound(assets.getDragonDeadSound(), muted);
					dragon.setDead(true);
					score += 250;
				}
			}
		}
		else if (torpedo.getState() == TorpedoState.Running)
		{
			float dx = torpedo.getTargetX() - torpedo.getX();
			float dy = torpedo.getTargetY() - torpedo.getY();
			float z = (float)Math.sqrt((dx * dx) + (dy * dy));
		
			// The arrival threshold equals one step, so the torpedo never overshoots. With
			// scaleFactor 2 the step is 8, and a torpedo 6 away detonates without moving.
			if(z <= (scaleFactor * TORPEDO_SPEED_FACTOR))
			{
				assets.playSound(assets.getExplosionSound(), muted);
				torpedo.setState(TorpedoState.Detonating);
				torpedo.setDetonationTime(System.currentTimeMillis());
			}
			else
			{
				torpedo.setX(torpedo.getX() + ((TORPEDO_SPEED_FACTOR * scaleFactor * dx) / z));
				torpedo.setY(torpedo.getY() + ((TORPEDO_SPEED_FACTOR * scaleFactor * dy) / z));
			}
		}
	}
		
	// Accessors
	
	public Spaceship getSpaceship()
	{
		// These accessors return the model's own objects rather than copies, so callers see each
		// frame's changes directly.
		return spaceship;
	}
	
	public PlasmaBolt getPlasmaBolt()
	{
		return plasmaBolt;
	}
	
	public Dragon getDragon()
	{
		return dragon;
	}
	
	public boolean isFrozen()
	{
		return frozen;
	}
	
	public List<Star> getStars()
	{
		return this.stars;
	}
	
	/**
	 * Returns the live asteroid list that update iterates over.
	 */
	public List<Asteroid> getAsteriod()
	{
		return this.asteroids;
	}
	
	public FuelTank getFuelTank()
	{
		return this.fuelTank;
	}
	
	public Torpedo getTorpedo1()
	{
		return this.torpedo1;
	}

	public Torpedo getTorpedo2()
	{
		return this.torpedo2;
	}

	public Torpedo getTorpedo3()
	{
		return this.torpedo3;
	}

	public Torpedo getTorpedo4()
	{
		return this.torpedo4;
	}

	public float getFuel()
	{
		return this.fuel;
	}

	public long getScore()
	{
		return this.score;
	}
	
	public void setMuted(boolean muted)
	{
		// Sets the same AtomicBoolean that is passed to every playSound call.
		this.muted.set(muted);
	}
	
	public boolean isMuted()
	{
		return muted.get();
	}
}
