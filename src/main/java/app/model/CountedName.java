/*
 * Plain holder pairing a name with a count and an integer id.
 */
package app.model;

public class CountedName {
    public String name;
    public int count;
    public int id;

    public CountedName(int id, String name, int count) {
        this.id = id;
        this.name = name;
        this.count = count;
    }
}
