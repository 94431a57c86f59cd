/*
 * Groups an equipment list with an AdProfitItem list; both default to null, not to empty lists.
 */
package com.daldania.digital.screen.work.model

class EquipmentAndAdList(
    val equipmentList: List<Equipment>? = null,
    val advList: List<AdProfitItem>? = null
)
