package app.media.timer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class StartTimeCoroutine(val model: MediaVideoModel) {
    class TimeIncrementer(private val model: MediaVideoModel){
        /**
         * Adds 1000 to elapsedOffset, so 5000 becomes 6000. A null value stays null, so counting
         * resumes only after something sets a number.
         */
        fun run()= model.elapsedOffset.apply {
            val v = value
            if(v != null){
                value = v + 1000
            }else{
                value = null
            }
        }
    }
    // Adds one second to the elapsed time every second, on the main thread, while the scope is active.
    suspend fun run(scope: CoroutineScope) {
        // With no Job in the scope's context this stays true, and the loop then ends only when
        // delay throws on cancellation.
        while (scope.coroutineContext[Job]?.isActive ?: true) {
            delay(1000)
            scope.launch(Dispatchers.Main) {
                TimeIncrementer(model).run()
            }
        }
    }

}
