package app.billing;

import androidx.lifecycle.s_2;

import com.pelberio.teleprompter.ui.page.AcPromptEditPage;
import com.pelberio.teleprompter.ui.view.camera.CameraRecordControllerView;

import consumers.ValueConsumer;

import functions.UnaryFunction;

import runtime.Checks;

public final class ConsumerAdapter implements ValueConsumer, s_2 {

    @Override
    public void accept(Object obj) {
        UnaryFunction function = target;
        Checks.checkParameterNotNull(function, "$tmp0");
        function.invoke(obj);
    }

    @Override
    public void f(Object obj) {
        int mode = $mode;
        UnaryFunction function = target;
        switch (mode) {
            case 1:
                {
                    // read only so that the owning class is initialised
                    int initToken = AcPromptEditPage.INIT_TOKEN;
                    Checks.checkParameterNotNull(function, "$tmp0");
                    function.invoke(obj);
                    return;
                }
            default:
                {
                    int initToken = CameraRecordControllerView.INIT_TOKEN;
                    Checks.checkParameterNotNull(function, "$tmp0");
                    function.invoke(obj);
                    return;
                }
        }
    }

    public final UnaryFunction target;
    public final int $mode;

    public ConsumerAdapter(UnaryFunction target, int $mode) {
        this.$mode = $mode;
        this.target = target;
    }
}
