package unnamed;

import com.valterel.util.BgPlayService;

/**
 * RadioPlayer's main-thread tasks. Mode 0 (retryTask): the station did not get ready within 15 s,
 * so it counts as a failure. Mode 1: the notification's Stop; pauses and ends the background
 * session.
 */
public final class RadioTask implements Runnable {
    public final RadioPlayer controller;
    public final int mode;

    public RadioTask(RadioPlayer controller, int mode) {
        this.controller = controller;
        this.mode = mode;
    }

    @Override
    public final void run() {
        RadioPlayer controller = this.controller;
        switch (mode) {
            case 0:
                controller.handleError();
                return;
            default:
                controller.handler.removeCallbacks(controller.retryTask);
                if (controller.player != null) controller.player.pause();
                BgPlayService.clearPlayback(controller);
                controller.notifyListeners();
        }
    }
}
