/*
 * Immutable carrier for an id, a downloading count and a nullable progress defaulting to 0f.
 */
package com.daldania.digital.screen.event

class UpdateProgressEvent(
    val id: Int,
    val downloadingCount: Int,
    val progress: Float? = 0f
)
