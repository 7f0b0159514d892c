/*
 * Click handler that lowers the inner ProgressBar of the wrapped setting seek bar by one;
 * ProgressBar clamps the result to its range.
 */
package app.ui.widget;

import android.view.View;
import android.widget.ProgressBar;

import com.pelberio.teleprompter.ui.view.SettingSeekBar;

public final class SeekBarDecrementListener implements View.OnClickListener {

  public final SettingSeekBar seekBar;

  public SeekBarDecrementListener(SettingSeekBar seekBar) {
    this.seekBar = seekBar;
  }

  @Override
  public void onClick(View v) {
    ProgressBar progressBar = seekBar.effectLevelSeekBar;
    progressBar.setProgress(progressBar.getProgress() - 1);
  }
}
