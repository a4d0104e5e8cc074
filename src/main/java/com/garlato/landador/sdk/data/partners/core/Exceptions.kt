package com.garlato.landador.sdk.data.partners.core

/** Thrown by Partners once init has run. */
class AlreadyInitException : IllegalStateException("Partners is already initialized")

/** Thrown by Partners until init has run. */
class NotConfiguredException : IllegalStateException("Partners is not initialized")

/** A module was configured before, so no configuration file can be loaded any more. */
class ExistingConfigurationException : IllegalStateException("A configuration already exists")

/** A module configuration was asked for while a configuration file is being loaded. */
class ExistingConfigurationFileException(configuration: String) :
    IllegalStateException("$configuration is set by the configuration file")

/** The configuration file can't be read or has not the .pconfig extension. */
class IllegalConfigurationFile(filename: String) : IllegalArgumentException("Illegal configuration file: $filename")

/** A value of the configuration file is not one of the accepted ones. */
class IllegalConfigurationFileValueException(key: String) :
    IllegalArgumentException("Illegal value in the configuration file for $key")

/** A configuration lacks a value its source needs. */
class IllegalConfigurationException(configuration: String) : IllegalStateException("Illegal configuration: $configuration")

/** The customer token is blank. */
class MissingCustomerException : IllegalStateException("No customer is set")

/** The customer token names no customer of the module. */
class UnknownCustomerException(customer: String) : IllegalArgumentException("Unknown customer: $customer")

/** The configured module offers no workflow for this use case. */
class NoConfigurationForUseCaseException(useCase: String) :
    IllegalStateException("No configuration for the use case $useCase")

/** No workflow of this use case exists for the customer. */
class NoWorkflowForCustomerException : IllegalStateException("No workflow for this customer")
