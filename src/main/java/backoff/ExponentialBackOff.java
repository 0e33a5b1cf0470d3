package backoff;

public class ExponentialBackOff {

    private final int initialInterval;
    private final double randomizationFactor;
    private final double multiplier;
    private final int maxInterval;
    private final int maxElapsedTime;

    private int numberOfTries;
    private long startTimeNanos;
    private int currentInterval;
    private long nextBackOffMillis;

    private ExponentialBackOff(ExponentialBackOffBuilder builder) {
        this.initialInterval = builder.initialInterval;
        this.randomizationFactor = builder.randomizationFactor;
        this.multiplier = builder.multiplier;
        this.maxInterval = builder.maxInterval;
        this.maxElapsedTime = builder.maxElapsedTime;
        this.numberOfTries = 0;
        reset();
    }

    /**
     * Calculates next back off interval in millis and increments the number of tries.
     */
    public void nextBackOff() {
        // Elapsed time counts from construction or the last reset(); past maxElapsedTime every
        // call yields -1 until reset().
        long elapsedTimeInMillis = getElapsedTimeMillis();
        if (elapsedTimeInMillis > maxElapsedTime) {
            numberOfTries = 0;
            nextBackOffMillis = -1;
            return;
        }
        nextBackOffMillis = (long) getRandomValueFromInterval(randomizationFactor, Math.random(), currentInterval);
        // The randomized value, not currentInterval, is compared with maxInterval. -1 means stop, and
        // numberOfTries drops to 0 while currentInterval is left as is.
        if (nextBackOffMillis >= maxInterval) {
            numberOfTries = 0;
            nextBackOffMillis = -1;
            return;
        }
        numberOfTries++;
        incrementCurrentInterval();
    }


    /**
     * Resets the backoff parameters.
     */
    public void reset() {
        currentInterval = initialInterval;
        startTimeNanos = System.nanoTime();
        this.numberOfTries = 0;
        nextBackOffMillis = 0;
    }

    private long getElapsedTimeMillis() {
        // nanoTime is monotonic, so wall-clock changes do not affect elapsed time; dividing by
        // 1,000,000 gives milliseconds.
        return (System.nanoTime() - startTimeNanos) / 1000000L;
    }

    private long getRandomValueFromInterval(double randomizationFactor, double random, int currentInterval) {
        double delta = randomizationFactor * currentInterval;
        double minInterval = currentInterval - delta;
        double maxInterval = currentInterval + delta;
        // Get a random value from the range [minInterval, maxInterval].
        // The formula used below has a +1 because if the minInterval is 1 and the maxInterval is 2,
        // then you want a 50/50 shot between the two values.
        int newRandomValue = (int) (minInterval + (random * (maxInterval - minInterval + 1)));
        // The chosen whole number is returned in millis, like currentInterval. E.g. factor 0.5,
        // interval 4: range 2..6, random 0.99 gives (int) 6.95 = 6.
        return newRandomValue;
    }

    private void incrementCurrentInterval() {
        // Check for overflow, if overflow is detected set the current interval to the max interval.
        if (currentInterval >= maxInterval / multiplier) {
            currentInterval = maxInterval;
        } else {
            // Compound assignment truncates to int: 3 * 1.5 = 4.5 becomes 4.
            currentInterval *= multiplier;
        }
    }


    public long getNextBackOffMillis() {
        return nextBackOffMillis;
    }

    public int getNumberOfTries() {
        return numberOfTries;
    }


    public static class ExponentialBackOffBuilder {
        int initialInterval;
        double randomizationFactor;
        double multiplier;
        int maxInterval;
        int maxElapsedTime;

        public ExponentialBackOffBuilder() {
            initialInterval = 500;
            // There is no setter for this, so delta stays 0 and every value is exactly
            // currentInterval.
            randomizationFactor = 0;
            multiplier = 1.5;
            maxInterval = 60000;
            maxElapsedTime = 900000;
        }

        public ExponentialBackOffBuilder setInitialInterval(int initialInterval) {
            this.initialInterval = initialInterval;
            return this;
        }

        public ExponentialBackOffBuilder setMaxElapsedTime(int maxElapsedTime) {
            this.maxElapsedTime = maxElapsedTime;
            return this;
        }

        public ExponentialBackOffBuilder setMaxInterval(int maxInterval) {
            this.maxInterval = maxInterval;
            return this;
        }

        public ExponentialBackOffBuilder setMultiplier(double multiplier) {
            this.multiplier = multiplier;
            return this;
        }

        public ExponentialBackOff build() {
            return new ExponentialBackOff(this);
        }
    }

}
