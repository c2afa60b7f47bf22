package com.rennorio.crazybricks.settings;

import com.badlogic.gdx.math.l;
import com.badlogic.gdx.utils.a_2;

import d.a.a.n;
import d.a.a.y.a.b_2;
import d.a.a.y.a.h;

/**
 * Records key and pointer state from input events so it can be polled through the getters.
 */
public class TouchInput implements n {
    public a_2<TouchPointer> pointers;
    public a_2<KeyState> keys;
    private l screenPoint;
    private h viewport;
    
    /**
     * Key states are looked up by key code as a list index, so codes must be below 256. Pointer 0
     * exists from the start, so getPointer(0) never returns null.
     */
    public TouchInput(h viewport) {
        this.screenPoint = new l();
        this.keys = new a_2<KeyState>();
        this.pointers = new a_2<TouchPointer>();
        
        // One state per key code
        for (int i = 0; i < 256; i++)
            keys.e(new KeyState(i));
        
        // Initial pointer
        pointers.e(new TouchPointer(0, 0, 0, 0));
        this.viewport = viewport;
    }
    
    
    /**
     * These flags change only in the event handlers and the clear methods; "this frame" holds only
     * if a clear method runs once per frame.
     */
    public class InputState {
        public boolean held = false;
        public boolean pressedThisFrame = false;
        public boolean releasedThisFrame = false;
    }
    

    public class TouchPointer extends InputState {
        public int button;
        public int pointerId;
        public l position;
        public l delta;
        // Used for internal calculations
        private l lastPosition;
        public b_2 actor;
        
        public TouchPointer(int x, int y, int pointer, int button) {
            pointerId = pointer;
            position = new l(x, y);
            lastPosition = new l(0, 0);
            // The delta starts at (0,0), copied from the zeroed lastPosition.
            delta = new l(lastPosition.k, lastPosition.l);
        }
    }
    
    public class KeyState extends InputState {
        public KeyState(int i) {
        
        }
    }

    // Input events
    @Override
    public boolean keyDown(int keycode) {
        keys.get(keycode).held = true;
        keys.get(keycode).pressedThisFrame = true;

        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        keys.get(keycode).pressedThisFrame = false;
        keys.get(keycode).releasedThisFrame = true;

        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // screenPoint is reused for every event, so no vector is allocated per touch. After
        // conversion, x and y are truncated to whole units.
        screenPoint.b(screenX, screenY);
        viewport.Y(screenPoint);
        int x = (int)screenPoint.k;
        int y = (int)screenPoint.l;
        
        boolean exists = false;
        
        // If we already know about this pointer, just update it
        for (int i = 0; i < pointers.l; i++) {
            if (pointers.get(i).pointerId == pointer) {
                pointers.get(i).pressedThisFrame = true;
                pointers.get(i).held = true;
                pointers.get(i).position.k = x;
                pointers.get(i).position.l = y;
                pointers.get(i).button = button;
                // Resetting lastPosition to the touch point makes the first drag delta start here,
                // not where the previous gesture ended.
                pointers.get(i).lastPosition.k = x;
                pointers.get(i).lastPosition.l = y;
                
                exists = true;
            }
        }
        
        if (!exists) {
            pointers.e(new TouchPointer(x, y, pointer, button));
            // The new entry is read back using its pointer id as the list index, which holds only
            // while ids arrive in the order 0, 1, 2.
            pointers.get(pointer).pressedThisFrame = true;
            pointers.get(pointer).held = true;
            pointers.get(pointer).lastPosition.k = x;
            pointers.get(pointer).lastPosition.l = y;
        }

        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        pointers.get(pointer).pressedThisFrame = false;
        pointers.get(pointer).releasedThisFrame = true;

        return false;
    }

    @Override
    public boolean keyTyped(char c) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        screenPoint.b(screenX, screenY);
        viewport.Y(screenPoint);
        int x = (int)screenPoint.k;
        int y = (int)screenPoint.l;
        
        TouchPointer p = pointers.get(pointer);
        p.position.k = x;
        p.position.l = y;
        // Delta is the move since the previous drag or touch-down, e.g. (100,200) to (112,195)
        // gives (12,-5). Each drag overwrites it, so several drags in one frame keep only the last
        // step.
        p.delta.k = x - p.lastPosition.k;
        p.delta.l = y - p.lastPosition.l;
        p.lastPosition.k = x;
        p.lastPosition.l = y;
        
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public boolean scrolled(float amountX, float amountY) {
        return false;
    }
    
    // Getters
    public TouchPointer getPointer(int pointerId) {
        // Only this getter checks bounds; the getters below expect pointerId to be a valid index.
        if (pointers.l > pointerId) {
            return pointers.get(pointerId);
        } else {
            return null;
        }
    }

    public l getPointerPosition(int pointerId) {
        return pointers.get(pointerId).position;
    }

    public boolean isHeld(int pointerId) {
        return pointers.get(pointerId).held;
    }

    public boolean isJustPressed(int pointerId) {
        return pointers.get(pointerId).pressedThisFrame;
    }

    public boolean isJustReleased(int pointerId) {
        return pointers.get(pointerId).releasedThisFrame;
    }
    
    // Clears all flags of every pointer
    public void clearPointerStates() {
        for (int i = 0; i < pointers.l; i++) {
            pointers.get(i).held = false;
            pointers.get(i).pressedThisFrame = false;
            pointers.get(i).releasedThisFrame = false;
        }
    }
    
    // Clears the one-shot flags and the drag deltas of every pointer
    public void clearPointerDeltas() {
        // Zeroing the deltas makes a pointer that stops dragging report no movement on the next
        // frame.
        for (int i = 0; i < pointers.l; i++) {
            pointers.get(i).held = false;
            pointers.get(i).releasedThisFrame = false;
            pointers.get(i).delta.k = 0;
            pointers.get(i).delta.l = 0;
        }
    }
}
