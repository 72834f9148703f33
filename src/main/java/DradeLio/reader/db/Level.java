/*
 * Plain record for one level: its id, name and description.
 */
package DradeLio.reader.db;

public class Level {

    public int LevelID;
    public String LevelName = "";
    public String LevelDescr = "";

    public Level() {
    }
}
