/*
 * Declares a controller interface for a titled, progress-bearing view: setters for title,
 * subtitle, mode, progress, size, position, colour, range, type, duration, visibility, flags and
 * listeners, plus show, hide, dismiss and reset. It declares only signatures, so the meaning of
 * the modes, types, flags and ranges is fixed by each implementer.
 */
package unnamed;

public interface TaskController {

    void reset();

    String getTitle();

    void setTitle(String title);

    void setMode(int mode);

    void setSubtitle(String subtitle);

    void setListener(DiagnosisInfo listener);

    void setProgress(int progress);

    void setCallback(DiagnoseDetailData callback);

    void setFlags(boolean flag1, boolean flag2, boolean flag3);

    void dismiss();

    void setSize(int width, int height);

    void setVisibility(int visibility);

    void setPosition(int x, int y);

    void setEnabled(boolean enabled);

    void setColor(int color, int index, int alpha);

    void show();

    void setRange(int start, int end, int step);

    void setType(int type);

    void hide();

    void setDuration(int duration);

    void removeListener(DiagnosisInfo listener);
}
