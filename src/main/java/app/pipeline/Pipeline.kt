package app.pipeline

import c0.d1_2
import com.otaliastudios.transcoder.internal.pipeline.Channel
import com.otaliastudios.transcoder.internal.pipeline.Step
import app.pipeline.a_2
import app.pipeline.e

/**
 * A pipeline is a sequence of steps that are connected together.
 */
class Pipeline private constructor(name: String, private val steps: List<e>) {

    private val logger = bb.j_2(name)

    init {
        // Each step is linked to the step that follows it.
        (be.m_2.J(steps.windowed(2, 1)) as Iterable<List<e>>)
                .forEach {
                    val prev = it[0]
                    val next = it[1]
                    prev.g = next.c
                    prev.a.d(next.a.f())
                }
    }

    /**
     * A step chain collects multiple steps into a single chain of
     * elements that can be used to build a [Pipeline] step by step.
     */
    class StepChain<D, C: Channel>(
            val steps: List<Step<*, *, *, *>> = listOf()
    ) {

        /**
         * Creates a new chain with the new [step] appended
         */
        fun withStep(
                step: a_2
        ): StepChain<D, C> {
            // Copies the list, so the receiving chain keeps its steps and can be extended again.
            return StepChain(steps.toMutableList().apply { add(step) })
        }
    }

    companion object PipelineFactory {

        /**
         * Builds a pipeline from the chain returned by [builder].
         */
        fun  create(name: String, suffix: String?, builder: () -> StepChain<*, *>): Pipeline {
            val steps = builder().steps
            // Labels are 1-based with the total, e.g. the second of three steps gets "2/3 'name'".
            val mapped = steps.mapIndexed { index, step ->
                e(step, "${index + 1}/${steps.size} '${step.name}'")
            }
            // A null suffix is passed on as an empty string.
            return Pipeline(d1_2.g(name, "Pipeline", suffix ?: ""), mapped)
        }
    }
}
