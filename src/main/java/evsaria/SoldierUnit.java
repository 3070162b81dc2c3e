/*
 * Models one battle unit on the map. The constructor copies per-id rates from Battle.unitData, and
 * for ids below 10 the stored level and experience from Battle.officerData; initLevel then
 * rebuilds the stats for that level. The combat methods change a target's hp or status and pass
 * experience back through takeDamage and healBy into gainExp, which reports changes through static
 * fields on Battle. The drawing methods render the map sprite, a small hp/exp panel and a detail
 * box. loadSprites must run before drawUnit, because soldierSprites starts as null.
 */
package evsaria;

import javax.microedition.lcdui.Graphics;

public class SoldierUnit extends MapObject
{ 

    static SpriteSheet soldierSprites = null;
    static final String[] troopClassNames =
    {"士兵", "轻骑兵", "轻步兵", "弓箭兵", "谋士", "重骑兵", "重步兵", "弓弩兵", "策士", "铁甲骑兵", "玄甲步兵", "连弩兵", "军师"};
    /**
     * Multiplier in tenths applied only to damage dealt by friendly units; 10 leaves damage
     * unchanged and 15 would raise 40 to 60.
     */
    static int playerDamageFactor = 10;
    String name = null;
    int hp = 10;
    /**
     * Stays 0 until initLevel runs; drawStatusBars divides by it.
     */
    int maxHp = 0;
    byte unitId;
    byte attackRate = 0;
    byte defenseRate = 0;
    byte skillRate = 0;
    byte defense = 0;
    byte attack = 0;
    byte skill = 0;
    byte movement = 3;
    byte level = 1;
    byte experience = 0;
    byte attackRange = 1;
    byte sight = 6;
    /**
     * Only assigned for enemy units; friendly units keep 100.
     */
    byte aiBehavior = 100;
    byte troopClass = 0; //index into troopClassNames
    byte soldierType = 0; //soldier type of individual soldier
    /**
     * Values 1 to 4 select the status icon in drawUnit: applyBuff sets 1, enterOffense 2,
     * enterDefense 3 and chargeTarget 4.
     */
    byte status = 0; //status of the soldier unit
    boolean friendly = true; //whether the soldier is friend or enemy
    boolean selected = false; //whether the soldier is selected
    byte statusTurns = 0; //buff duration
    byte firstSpellPower = 0;
    byte secondSpellPower = 0;
    byte thirdSpellPower = 0;
    /**
     * Base frame in soldierSprites; drawUnit adds the shared animation frame to it.
     */
    int spriteIndex;

    static int borderColor = 0xFFA6BDC0;
    static int panelColor = 0xFFE3EDEE;
    static int panelWidth = 85;
    static int panelMargin = 2;
    static int innerPadding = 2;

    static int textColor = 0xff444444;

    static int hpBarWidth = 0;
    static int hpBarBackColor = 0xff444444;
    static int hpBarColor = 0xFFD00303;
    static int hpBarHighlightColor = 0xFFE46E6E;

    static int expBarWidth = 0;
    static int expBarBackColor = 0xff444444;
    static int expBarColor = 0xFFF8D843;
    static int expBarHighlightColor = 0xFFFDE886;

    /**
     * Height of two 4-pixel bars each followed by padding, one text line and top and bottom
     * padding; with fontHeight 12 this gives 2*6+12+4 = 28.
     */
    static int panelHeight = 2 * (4 + innerPadding) + Globals.fontHeight + 2 * innerPadding;
    static int detailWidth = 110;
    static int detailPadding = 2;
    /**
     * Eight rows of fontHeight plus padding, matching the eight rows drawDetails draws, plus
     * padding above and below.
     */
    static int detailHeight = (Globals.fontHeight + detailPadding) * 8 + detailPadding * 2;
    /**
     * Centres the detail box in the viewport, using the sizes read once when the class
     * initialises.
     */
    static int detailX = (Viewport.width - detailWidth) / 2;
    static int detailY = (Viewport.height - detailHeight) / 2;

    public static final void loadSprites(){
        soldierSprites = Resources.loadSpriteSheet("/char64color.png");
		// The highest base frame that spriteIndex takes is 0x38, before the animation frame is
		// added.
		soldierSprites.setFrameCount(0x3A);
    }

    /**
     * 255 marks a player unit; any other value is stored as the enemy's aiBehavior. unitId, the
     * rates and friendly are all set before initLevel, because it reads them for scaling and
     * sprite choice.
     */
    public SoldierUnit(byte id, int startLevel, int col, int row, int behavior)
    {

        this.unitId = id;
		size = 20;
        this.name = Battle.unitData[id].name;
        this.attackRate = Battle.unitData[id].attackRate;
        this.defenseRate = Battle.unitData[id].defenseRate;
        this.skillRate = Battle.unitData[id].skillRate;

        // 255 marks a player-controlled unit
        if (behavior == 255) {
            friendly = true;
        } else {
            friendly = false;
            aiBehavior = (byte) behavior;
        }

        if (id < 10) {
            // A stored level of -1 is filled with startLevel only once, so later constructions of
            // the same officer reuse the saved level.
            if (Battle.officerData[id].level == -1) {
                Battle.officerData[id].level = (byte) startLevel;
            }
            experience = Battle.officerData[id].experience;
            this.initLevel(Battle.officerData[id].soldierType, Battle.officerData[id].level);
        } else {
            this.initLevel(Battle.unitData[id].soldierType, startLevel);
        }

        this.setPosition(col, row);
    }

    /**
     * Resets attack, defense, skill, hp, troopClass and attackRange, then replays each level from
     * 2 up to newLevel in three tiers: levels 2 to 5, 6 to 9 and 10 and up. Movement and the spell
     * powers are only assigned inside the loops, so at level 1, or for a type outside 0 to 3, they
     * keep their current values. For example, type 0 at level 7 gains 4 x (1, 2, 15) and 2 x (3,
     * 4, 25), giving attack 30, defense 36, hp 210, troopClass 6 and movement 4.
     */
    public final void initLevel(byte type, int newLevel) {
        soldierType = type;
        attack = 20;
        defense = 20;
        skill = 20;
        hp = 100;
        troopClass = 0;
        attackRange = 1;
        level = (byte) newLevel;

        if (newLevel > 1) {
            switch (soldierType) {
				case 0 :
					for (int i = 2; i <= newLevel; i++) {
                    if (i < 6) {
                        troopClass = 2;
                        attack += 1;
                        defense += 2;
                        hp += 15;
                        movement = 4;
                    } else if (i < 10) {
                        troopClass = 6;
                        attack += 3;
                        defense += 4;
                        hp += 25;
                        movement = 4;
                    } else {
                        troopClass = 10;
                        attack += 4;
                        defense += 5;
                        hp += 40;
                        movement = 5;
                    }
                }
                break;
				case 1 :
					for (int i = 2; i <= newLevel; i++) {
                    if (i < 6) {
                        troopClass = 1;
                        attack += 2;
                        defense += 1;
                        hp += 12;
                        movement = 5;
                    } else if (i < 10) {
                        troopClass = 5;
                        attack += 4;
                        defense += 3;
                        hp += 20;
                        movement = 6;
                    } else {
                        troopClass = 9;
                        attack += 5;
                        defense += 4;
                        hp += 32;
                        movement = 7;
                    }
                }
                break;
				case 2 :
					for (int i = 2; i <= newLevel; i++) {
                    if (i < 6) {
                        troopClass = 3;
                        attack += 1;
                        defense += 1;
                        hp += 12;
                        movement = 4;
                        attackRange = 2;
                    } else if (i < 10) {
                        troopClass = 7;
                        attack += 3;
                        defense += 2;
                        hp += 15;
                        movement = 4;
                        attackRange = 2;
                    } else {
                        troopClass = 11;
                        attack += 4;
                        defense += 4;
                        hp += 25;
                        movement = 5;
                        attackRange = 3;
                    }
                }
                break;
				case 3 :
					for (int i = 2; i <= newLevel; i++) {
                    if (i < 6) {
                        troopClass = 4;
                        attack += 1;
                        defense += 1;
                        skill += 2;
                        hp += 10;
                        movement = 3;
                        firstSpellPower = 3;
                    } else if (i < 10) {
                        troopClass = 8;
                        attack += 3;
                        defense += 2;
                        skill += 4;
                        hp += 12;
                        movement = 4;
                        firstSpellPower = 4;
                        secondSpellPower = 3;
                    } else {
                        troopClass = 12;
                        attack += 4;
                        defense += 3;
                        skill += 5;
                        hp += 15;
                        movement = 5;
                        firstSpellPower = 4;
                        secondSpellPower = 4;
                        thirdSpellPower = 3;
                    }
                }
                break;
			}
		}

        // Ids 0 to 2 use fixed frames 0x34, 0x36 and 0x38 whatever their class. Other units take
        // two frames per troop class, with enemies offset by 0x1A, which is 13 classes times 2.
        if (unitId < 3) {
            spriteIndex = 0x34 + unitId * 2;
        } else {
            spriteIndex = troopClass * 2 + (friendly ? 0 : 0x1A);
        }

        // Attack and defense grow by their rate as a percent: attack 30 at rate 10 becomes
        // 30*10/100+30 = 33. Skill is instead multiplied by skillRate/10, so skill 20 at rate 15
        // becomes 30. The byte casts keep only the low 8 bits. maxHp is taken last, so the unit
        // starts at full health.
        attack = (byte) ((attack * attackRate) / 100 + attack);
        defense = (byte) ((defense * defenseRate) / 100 + defense);
        skill = (byte) ((skill * skillRate) / 10);
        maxHp = hp;
    }

    public final void tick() {
        animate();
    }

    public final void drawUnit(Graphics graphics) {

        // Positions the shared tile at the grid cell, applies the map origin, then moves to the
        // unit's pixel position inside the tile.
        Globals.tile.setCell(gridCol , gridRow);
        Globals.mapView.applyOrigin(graphics);
        graphics.translate(x + Globals.tile.offset, y + Globals.tile.offset);

        soldierSprites.drawFrame(graphics, spriteIndex + Battle.animation.frame);

        if (status == 1) {
            Icons.sheet.drawFrame(graphics, 14);
        } else if (status == 4) {
            Icons.sheet.drawFrame(graphics, 13);
        } else if (status == 2) {
            Icons.sheet.drawFrame(graphics, 15);
        } else if (status == 3) {
            Icons.sheet.drawFrame(graphics, 16);
        }

        // The selection frame is drawn after the sprite and status icon, so it sits on top of
        // both.
        if (selected) {
            Icons.sheet.drawFrame(graphics, 0x02);
        }
    }

    public final void drawStatusBars(Graphics graphics) {

        Viewport.reset(graphics);
        // keep the panel clear of the cursor near the top of the map
        if (MapCursor.instance.gridRow - Globals.mapView.topRow < 3) {
            graphics.translate(0, Viewport.height - panelMargin - innerPadding - panelHeight);
        } 

        graphics.setColor(panelColor);
        graphics.fillRoundRect(panelMargin , panelMargin , panelWidth , panelHeight , 6, 6);
        graphics.setColor(borderColor);
        graphics.setStrokeStyle(Graphics.SOLID);
        graphics.drawRoundRect(panelMargin , panelMargin , panelWidth , panelHeight , 6, 6);
        graphics.translate(panelMargin + innerPadding , 0);
        graphics.translate(0, panelMargin + innerPadding);

        graphics.setColor(textColor);
        graphics.setFont(Globals.font);
        graphics.drawString(name, 0, 0, Graphics.LEFT | Graphics.TOP);

        graphics.translate(0, Globals.fontHeight + innerPadding);

        // The bar width is proportional to hp over maxHp: hp 105 of 210 with an inner width of 81
        // gives 40.
        hpBarWidth = (hp * (panelWidth - 2 * innerPadding)) / maxHp;
        graphics.setColor(hpBarBackColor);
        graphics.fillRoundRect(0, 0, panelWidth - 2 * innerPadding, 4, 2, 2);
        graphics.setColor(hpBarColor);
        graphics.fillRoundRect(0, 0, hpBarWidth, 4, 2, 2);
        // The highlight line is only drawn when the bar is wide enough for its end x to lie past
        // its start x of 1.
        if (hpBarWidth > 2) {
            graphics.setColor(hpBarHighlightColor);
            graphics.drawLine(1, 0, hpBarWidth - 2, 0);
        }

        graphics.translate(0, 4 + innerPadding);

        // Scaled out of 100, because gainExp keeps experience between 0 and 99 for friendly units.
        expBarWidth = experience * (panelWidth - 2 * innerPadding) / 100;
        graphics.setColor(expBarBackColor);
        graphics.fillRoundRect(0, 0, panelWidth - 2 * innerPadding, 4, 2, 2);
        graphics.setColor(expBarColor);
        graphics.fillRoundRect(0, 0, expBarWidth, 4, 2, 2);
        if (expBarWidth > 2) {
            graphics.setColor(expBarHighlightColor);
            graphics.drawLine(1, 0, expBarWidth - 2, 0);
        }
    }

    public final int attackTarget(SoldierUnit target) {

        int damage = attack * 2 - target.defense;
        // nextInt can be negative, so the remainder lies in -19..19 and scales damage to
        // 81%..119%. With attack 33 against defense 28, the base of 38 at +10 becomes 41.
        damage = damage * (100 + Globals.random.nextInt() % 20) / 100;
        if (friendly) {
            damage = damage * playerDamageFactor / 10;
        }

        // Damage is never below 1, even when the target's defense exceeds twice the attack.
        damage = Math.max(1, damage);

        this.takeDamage(target, damage);
        return damage;
    }

    public final int chargeTarget(SoldierUnit target) {

        int damage = attack * 2 - target.defense;
        // Deals half of the attackTarget damage. The status is set before takeDamage, so a
        // defeated target still gets status 4.
        damage = damage * (100 + Globals.random.nextInt() % 20) / 100 / 2;
        if (friendly) {
            damage = damage * playerDamageFactor / 10;
        }

        damage = Math.max(1, damage);
        target.status = 4;
        target.statusTurns = 3;
        this.takeDamage(target, damage);
        return damage;
    }

    public final int skillStrike(SoldierUnit target) {

        // Skill damage ignores the target's defense and has no minimum, so a skill of 0 deals 0.
        int damage = skill;

        if (friendly) {
            damage = damage * playerDamageFactor / 10;
        }

        this.takeDamage(target, damage);

        return damage;
    }

    public final int heal(SoldierUnit target) {

        // The heal percent starts at 20 for level 2 and adds 4 per level, capped at 60 from level
        // 12; level 1 gives 16. The method returns the percent, not the hp restored.
        int percent = 20 + Math.min(level - 2, 10) * 4;
        this.healBy(target, percent);
        return percent;
    }

    /**
     * Only sets the status and its duration; no stat is changed here.
     */
    public final void applyBuff(SoldierUnit target)
    {
        target.status = 1;
        target.statusTurns = 2;
    }

    /**
     * Multiplies the current stats, so repeated calls compound: attack 33 becomes 39 and defense
     * 36 becomes 32. Nothing in this class reverts them.
     */
    public final void enterOffense() {
        status = 2;
        statusTurns = 3;
        movement++;
        attack = (byte) (attack * 12 / 10);
        defense = (byte) (defense * 9 / 10);
    }

    public final void enterDefense() {
        status = 3;
        statusTurns = 3;
        // For example, defense 36 becomes 46.
        defense = (byte) (defense * 13 / 10);
    }

    private void healBy(SoldierUnit target, int percent)
    {

        // Heals by a share of the target's maxHp, capped at maxHp; the healer, not the target,
        // gains 3 experience.
        target.hp += target.maxHp * percent / 100;
        target.hp = Math.min(target.hp, target.maxHp);
        gainExp(3);
    }

    private void takeDamage(SoldierUnit target, int damage)
    {

        // Hp is clamped at 0. Battle.defeatedUnit is set before Battle.onDefeated runs. The
        // attacker gains 10 experience for a defeat and 2 otherwise.
        target.hp -= damage;
        if (target.hp <= 0) {
            target.hp = 0;
            Battle.defeatedUnit = target;
			Battle.onDefeated(target);
            gainExp(10);
        } else {
            gainExp(2);
        }
    }

    public final void recover()
    {

        // Restores a fifth of maxHp, capped at maxHp.
        hp += maxHp / 5;
        if (hp > maxHp) {
            hp = maxHp;
        }
    }

    public final void gainExp(int amount)
    {

        // Enemy units never gain experience.
        if (!friendly)
                return;

        int exp = experience;

        // A type-4 unit above level 1 loses a level and flags levelChangeUnit, without adding
        // experience.
        if (soldierType == 4 && level != 1) {
            Battle.levelChangeUnit = this;
            level--;
        } else if ((exp += amount) > 99) {
            Battle.levelUpUnit = this;
            experience = (byte) (exp % 100);
            if (soldierType == 4)
                Battle.levelChangeUnit = this;
        } else {
            experience = (byte) exp;
        }
    }

    public final void drawDetails(Graphics graphics)
    {
        Viewport.reset(graphics);

		graphics.setColor(SoldierUnit.panelColor);
        graphics.fillRoundRect(detailX, detailY, detailWidth, detailHeight, 6, 6);
		graphics.setColor(SoldierUnit.borderColor);
		graphics.setStrokeStyle(Graphics.SOLID);
		graphics.drawRoundRect(detailX, detailY, detailWidth, detailHeight, 6, 6);

		// The name row starts at the left padding. The later shift of 38 lines up each row's
		// right-aligned label, ending near x=5, with its value starting at x=2. Each row then
		// moves down by fontHeight plus detailPadding.
		graphics.translate(detailX + 2 * detailPadding, 0);
        graphics.translate(0, detailY + detailPadding);

		graphics.setColor(SoldierUnit.textColor);
        graphics.setFont(Globals.font);
        graphics.drawString(name, 5, 0, Graphics.LEFT | Graphics.TOP);
        graphics.translate(38, Globals.fontHeight + detailPadding);

		graphics.setColor(SoldierUnit.textColor);
        graphics.setFont(Globals.font);
        graphics.drawString("兵种:  ", 5, 0, Graphics.RIGHT | Graphics.TOP);
        // troopClass stays between 0 and 12, the indexes of troopClassNames, as set by initLevel.
        graphics.drawString(troopClassNames[troopClass] , 2, 0, Graphics.LEFT | Graphics.TOP);
        graphics.translate(0, Globals.fontHeight + detailPadding);

		graphics.setColor(SoldierUnit.textColor);
        graphics.setFont(Globals.font);
        graphics.drawString("等级:  ", 5, 0, Graphics.RIGHT | Graphics.TOP);
        graphics.drawString(level + "", 2, 0, Graphics.LEFT | Graphics.TOP);
        graphics.translate(0, Globals.fontHeight + detailPadding);

		graphics.setColor(SoldierUnit.textColor);
        graphics.setFont(Globals.font);
        graphics.drawString("体力:  ", 5, 0, Graphics.RIGHT | Graphics.TOP);
        graphics.drawString(hp + " / " + maxHp, 2, 0, Graphics.LEFT | Graphics.TOP);
        graphics.translate(0, Globals.fontHeight + detailPadding);

		graphics.setColor(SoldierUnit.textColor);
        graphics.setFont(Globals.font);
        graphics.drawString("攻击:  ", 5, 0, Graphics.RIGHT | Graphics.TOP);
        graphics.drawString(attack + "", 2, 0, Graphics.LEFT | Graphics.TOP);
        graphics.translate(0, Globals.fontHeight + detailPadding);

		graphics.setColor(SoldierUnit.textColor);
        graphics.setFont(Globals.font);
        graphics.drawString("防御:  ", 5, 0, Graphics.RIGHT | Graphics.TOP);
        graphics.drawString(defense + "", 2, 0, Graphics.LEFT | Graphics.TOP);
        graphics.translate(0, Globals.fontHeight + detailPadding);

		graphics.setColor(SoldierUnit.textColor);
        graphics.setFont(Globals.font);
        graphics.drawString("技能:  ", 5, 0, Graphics.RIGHT | Graphics.TOP);
        graphics.drawString(skill + "", 2, 0, Graphics.LEFT | Graphics.TOP);
        graphics.translate(0, Globals.fontHeight + detailPadding);

		graphics.setColor(SoldierUnit.textColor);
        graphics.setFont(Globals.font);
        graphics.drawString("经验:  ", 5, 0, Graphics.RIGHT | Graphics.TOP);
        graphics.drawString(experience + " / 100", 2, 0, Graphics.LEFT | Graphics.TOP);
        graphics.translate(0, Globals.fontHeight + detailPadding);
    }

}
