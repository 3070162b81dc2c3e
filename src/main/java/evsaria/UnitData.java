package evsaria;

/**
 * A row of the unit table. The rows of the officers, ids 0 to 9, also keep the level and experience
 * that each officer has reached, level being -1 until it is first set.
 */
final class UnitData
{

    final String name;
    final byte attackRate;
    final byte defenseRate;
    final byte skillRate;
    final byte soldierType;
    byte level = -1;
    byte experience = 0;

    UnitData(String name, int attackRate, int defenseRate, int skillRate, int soldierType) {
        this.name = name;
        this.attackRate = (byte) attackRate;
        this.defenseRate = (byte) defenseRate;
        this.skillRate = (byte) skillRate;
        this.soldierType = (byte) soldierType;
    }
}
