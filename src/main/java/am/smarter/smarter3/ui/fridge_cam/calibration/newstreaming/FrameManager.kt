/*
 * Buffers stream frames that may arrive from any thread and replays them through an RxJava
 * Observable, taking the lowest timestamp each time.
 */
package am.smarter.smarter3.ui.fridge_cam.calibration.newstreaming

import io.reactivex.Observable

class FrameManager {

  companion object {
    /**
     * Created on first access; the default lazy mode synchronizes that initialization.
     */
    val instance: FrameManager by lazy {
      FrameManager()
    }
  }

  private val frames = mutableListOf<StreamFrame>()
  var renderImage = false

  fun addFrame(streamFrame: StreamFrame) {
    synchronized(frames) { frames.add(streamFrame) }
    if (!renderImage)
      // Flips false to true only; addFrame never resets it.
      renderImage = !renderImage
  }

  // Emits queued frames in timestamp order, one every 150 ms
  fun getImages(): Observable<StreamFrame> {
    return Observable.create<StreamFrame> { emitter ->
      while (!emitter.isDisposed) {
        val frame = synchronized(frames) {
          if (frames.size > 1)
            // Sorting on every pass lets a late earlier frame go first: stamps 5 then 3 emit 3
            // first.
            frames.sortBy { streamFrame -> streamFrame.timeStamp }
          if (frames.size > 0) frames.removeAt(0) else null
        }
        // An empty queue makes the loop poll again immediately, without sleeping.
        if (frame != null) {
          emitter.onNext(frame)
          // Disposing interrupts the wait; the loop then ends quietly.
          try { Thread.sleep(150) } catch (e: InterruptedException) { break }
        }

      }
    }
  }
}
