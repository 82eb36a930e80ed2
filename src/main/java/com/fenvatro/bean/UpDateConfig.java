package com.fenvatro.bean;

/**
 * Reply of the update check; JsonPrise.UDCprise parses it and nothing reads it yet.
 */
public class UpDateConfig {
}
