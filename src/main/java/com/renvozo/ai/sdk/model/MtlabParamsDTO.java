/*
 * Adds no members of its own; it carries exactly SdkRequestDTO's fields.
 */
package com.renvozo.ai.sdk.model;

public class MtlabParamsDTO extends SdkRequestDTO {
}
