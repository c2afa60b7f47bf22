/*
 * Collects libGDX key and touch events into state that the game polls: held, pressed-this-frame
 * and released-this-frame flags for each key code and each pointer, plus stage-space positions and
 * drag deltas for pointers. The callbacks only set values, and the one-shot pointer flags stay set
 * until clearPointerDeltas or clearPointerStates resets them. Every callback returns false,
 * leaving each event unconsumed for any other processor. Pointer ids double as indices into
 * pointers.
 */
package com.rennorio.crazybricks.settings;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

public class TouchInput implements InputProcessor {
    /**
     * Index i holds pointer id i; entry 0 exists from construction, and touchDown appends later
     * ids.
     */
    public Array<TouchPointer> pointers;
    /**
     * 256 entries indexed by key code; keyDown and keyUp index directly, so a code of 256 or more
     * throws from Array.get.
     */
    public Array<KeyState> keys;
    /**
     * Scratch vector reused for every screen-to-stage conversion.
     */
    private Vector2 screenPoint;
    private Stage stage;
    
    public TouchInput(Stage stage) {
        this.screenPoint = new Vector2();
        this.keys = new Array<KeyState>();
        this.pointers = new Array<TouchPointer>();
        
        // One state per key code
        for (int i = 0; i < 256; i++)
            keys.add(new KeyState(i));
        
        // Initial pointer
        pointers.add(new TouchPointer(0, 0, 0, 0));
        this.stage = stage;
    }
    
    
    /**
     * Flags shared by keys and pointers; pressedThisFrame and releasedThisFrame are one-shot and
     * stay set until explicitly cleared.
     */
    public class InputState {
        public boolean held = false;
        public boolean pressedThisFrame = false;
        public boolean releasedThisFrame = false;
    }
    

    public class TouchPointer extends InputState {
        public int button;
        public int pointerId;
        public Vector2 position;
        /**
         * Movement between the last two drag events; it starts at 0,0 and clearPointerDeltas
         * zeroes it.
         */
        public Vector2 delta;
        // Used for internal calculations
        private Vector2 lastPosition;
        public Actor actor;
        
        public TouchPointer(int x, int y, int pointer, int button) {
            pointerId = pointer;
            position = new Vector2(x, y);
            lastPosition = new Vector2(0, 0);
            delta = new Vector2(lastPosition.x, lastPosition.y);
        }
    }
    
    public class KeyState extends InputState {
        public KeyState(int i) {
        
        }
    }

    // Input events
    @Override
    public boolean keyDown(int keycode) {
        // Key flags change only in keyDown and keyUp; the clear methods reset pointers only.
        keys.get(keycode).pressedThisFrame = true;
        keys.get(keycode).held = true;

        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        keys.get(keycode).pressedThisFrame = false;
        keys.get(keycode).held = false;
        keys.get(keycode).releasedThisFrame = true;

        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        // Screen coordinates are converted into the stage's coordinate space, so stored positions
        // use the stage's units.
        screenPoint.set(screenX, screenY);
        stage.screenToStageCoordinates(screenPoint);
        // Truncated to whole stage units.
        int x = (int)screenPoint.x;
        int y = (int)screenPoint.y;
        
        boolean exists = false;
        
        // If we already know about this pointer, just update it
        for (int i = 0; i < pointers.size; i++) {
            if (pointers.get(i).pointerId == pointer) {
                pointers.get(i).held = true;
                pointers.get(i).pressedThisFrame = true;
                pointers.get(i).position.x = x;
                pointers.get(i).position.y = y;
                pointers.get(i).button = button;
                // Resetting lastPosition to the touch point makes the first drag delta measure
                // from here rather than from where the previous gesture ended.
                pointers.get(i).lastPosition.x = x;
                pointers.get(i).lastPosition.y = y;
                
                exists = true;
            }
        }
        
        if (!exists) {
            // The new pointer is appended and then read back at index pointer, which is the same
            // entry only when pointer equals the previous size. Example: with only id 0 stored, a
            // second finger with id 1 lands at index 1.
            pointers.add(new TouchPointer(x, y, pointer, button));
            pointers.get(pointer).held = true;
            pointers.get(pointer).pressedThisFrame = true;
            pointers.get(pointer).lastPosition.x = x;
            pointers.get(pointer).lastPosition.y = y;
        }

        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        // Position is left as it was, so it still reads the last touched point after release.
        pointers.get(pointer).held = false;
        pointers.get(pointer).releasedThisFrame = true;

        return false;
    }

    @Override
    public boolean keyTyped(char c) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        screenPoint.set(screenX, screenY);
        stage.screenToStageCoordinates(screenPoint);
        int x = (int)screenPoint.x;
        int y = (int)screenPoint.y;
        
        // There is no lookup by id: the entry at index pointer is used, so a drag for an index not
        // yet in the list throws.
        TouchPointer p = pointers.get(pointer);
        p.position.x = x;
        p.position.y = y;
        // The delta is overwritten, not summed: a last position of (100,200) followed by (110,195)
        // gives (10,-5), and a second drag in the same frame replaces it.
        p.delta.x = x - p.lastPosition.x;
        p.delta.y = y - p.lastPosition.y;
        p.lastPosition.x = x;
        p.lastPosition.y = y;
        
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
        // Only this getter returns null for an unknown id; the other getters index directly and
        // throw.
        if (pointers.size > pointerId) {
            return pointers.get(pointerId);
        } else {
            return null;
        }
    }

    public Vector2 getPointerPosition(int pointerId) {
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
        // Also clears held, so a finger that is still down reads as not held until its next
        // touchDown.
        for (int i = 0; i < pointers.size; i++) {
            pointers.get(i).pressedThisFrame = false;
            pointers.get(i).held = false;
            pointers.get(i).releasedThisFrame = false;
        }
    }
    
    // Clears the one-shot flags and the drag deltas of every pointer
    public void clearPointerDeltas() {
        // held and positions are kept, so a continuing touch still reads as held after this call.
        for (int i = 0; i < pointers.size; i++) {
            pointers.get(i).pressedThisFrame = false;
            pointers.get(i).releasedThisFrame = false;
            pointers.get(i).delta.x = 0;
            pointers.get(i).delta.y = 0;
        }
    }
}
