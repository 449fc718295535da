package faceauth.utils

const val BASE_TEST_URL = "http://systest.api.example:8888/"
const val BASE_URL = "https://api.example/user-service/"
/**
 * Declared var so it can be pointed at BASE_TEST_URL at runtime. It defaults to BASE_URL.
 */
var baseUrl = BASE_URL
