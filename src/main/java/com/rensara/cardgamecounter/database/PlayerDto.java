package com.rensara.cardgamecounter.database;

import java.io.Serializable;

/**
 * A player of a card game, with its name and points.
 */
public class PlayerDto implements Serializable {

    private final String name;
    private final Long points;

    public PlayerDto(String name, Long points) {
        this.name = name;
        this.points = points;
    }

    public String getName() {
        return name;
    }

    public Long getPoints() {
        return points;
    }
}
