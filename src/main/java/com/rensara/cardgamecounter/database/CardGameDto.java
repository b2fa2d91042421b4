package com.rensara.cardgamecounter.database;

import java.io.Serializable;
import java.util.Date;

/**
 * A card game and its players, as saved in the card_game and player tables. It is Serializable
 * because it travels in Intent extras and in the saved instance state of GameActivity.
 */
public class CardGameDto implements Serializable {

    //null until the game is saved for the first time.
    private Long id;
    //A new game holds the time it was started, which is what saveCardGame stores.
    private Date created = new Date();
    private PlayerDto[] playerArray;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public PlayerDto[] getPlayerArray() {
        return playerArray;
    }

    public void setPlayerArray(PlayerDto[] playerArray) {
        this.playerArray = playerArray;
    }
}
