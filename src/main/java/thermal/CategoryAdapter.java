package thermal;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import boost.TemperatureSample;

/**
 * Reads the CPU temperature from the kernel's thermal zones.
 */
public final class CategoryAdapter {

    private CategoryAdapter() {
    }

    /**
     * The first plausible reading of /sys/class/thermal/thermal_zone*&#47;temp (millidegrees or
     * degrees Celsius); 0 °C when no zone can be read.
     */
    public static TemperatureSample readCpuTemperature() {
        TemperatureSample sample = new TemperatureSample();
        File[] zones = new File("/sys/class/thermal").listFiles();
        if (zones != null) {
            for (File zone : zones) {
                if (!zone.getName().startsWith("thermal_zone")) {
                    continue;
                }
                try (BufferedReader reader = new BufferedReader(new FileReader(new File(zone, "temp")))) {
                    float value = Float.parseFloat(reader.readLine().trim());
                    if (value > 1000) {
                        value /= 1000f;
                    }
                    if (value > 0 && value < 150) {
                        sample.set(value);
                        return sample;
                    }
                } catch (IOException | RuntimeException e) {
                    // Try the next zone.
                }
            }
        }
        sample.set(0);
        return sample;
    }
}
