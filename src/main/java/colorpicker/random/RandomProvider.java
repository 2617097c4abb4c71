package colorpicker.random;

import kotlin.random.Random;
import org.jetbrains.annotations.NotNull;

public class RandomProvider extends kg.a_2 {
    @NotNull
    @Override
    public Random b() {
        // Returns a new instance on every call; nothing is cached here.
        return new pg.a_2();
    }
}
