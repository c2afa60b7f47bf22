package app.timing;

public class CountdownTimer {
  
  private float duration;
  private float elapsed;
  private boolean running;
  
  public CountdownTimer() {
    reset();
  }
  
  // -- Set timer variables to initialize --
  public void start(float duration) {
    running = true;
    elapsed = 0;
    this.duration = duration;
  }
  
  // -- Check if finished --
  public boolean isFinished() {
    return elapsed >= duration;
  }
  
  // -- Reset timer variables --
  public void reset() {
    running = false;
    elapsed = 0;
    // A duration of 1 keeps isFinished false right after reset.
    duration = 1;
  }
  
  // -- Restart time --
  public void restart() {
    running = true;
    elapsed = 0;
  }
  
  // -- Update timer --
  public void update(float delta) {
    if(!running)
      return;
    elapsed += delta;
    // Elapsed may overshoot, so duration 1 with deltas 0.6 and 0.6 stops at 1.2.
    if(elapsed >= duration)
      running = false;
  }
  
}
