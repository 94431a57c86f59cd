/*
 * Serializable theme group: an id, a theme name and the posters in that theme.
 */
package com.daldania.digital.screen.bean;

import java.io.Serializable;
import java.util.List;

public class MaterialListData implements Serializable {

    public int id;

    public String theme_name;

    public List<MaterialPoster> poster;

}
