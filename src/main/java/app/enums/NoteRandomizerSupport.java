package app.enums;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import java.util.Random;

/*
 Holds the values of an enum type and the list of values still left to pick from.
 */
public class NoteRandomizerSupport<E extends Enum<E>> {
    public static final Random RANDOM = new Random();
    public final ArrayList<E> values;
    public ArrayList<E> remaining;

    public NoteRandomizerSupport(Class<E> enumEClass) {
        // values never changes after this. requireNonNull fails with the given message if the
        // class reports no constants.
        values = new ArrayList<>(Arrays.asList(Objects.requireNonNull(enumEClass.getEnumConstants(), "Enum Constants in null")));
        reset();
    }

    public void reset() {
        remaining = new ArrayList<>(values);
        // remaining is a new copy, so removing from it leaves values whole. An enum with no
        // constants throws here, both at construction and on every reset.
        if (remaining.size() < 1)
            throw new IllegalArgumentException("EnumRandomizer should have enum with at least one value");
    }

}
