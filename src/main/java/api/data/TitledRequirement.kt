/*
 * Minimal requirement that holds only a title and a name.
 */
package api.data

class TitledRequirement(override val title: String, override val name: String) : RequiredInformation
