package unnamed

interface Processor {
    /**
     * Result type is Any, so callers must cast it to what they expect.
     */
    suspend fun process(input: ProcessorInput): Any
}
