package boost;

/**
 * One temperature, held in both units.
 */
public class TemperatureSample {
    public float celsius;
    public float fahrenheit;

    public void set(float celsius) {
        this.celsius = celsius;
        this.fahrenheit = celsius * 9f / 5f + 32f;
    }
}
