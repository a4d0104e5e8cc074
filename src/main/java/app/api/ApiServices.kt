package app.api

// Services of the API under their index in expert.ServiceFactory / ProviderCheck that no caller
// calls a method of; Retrofit creates them as they are.
interface ApiService0
interface ApiService2
interface ApiService4
interface ApiService8
interface ApiService9
interface ApiService10
interface ApiService11
interface ApiService12
interface ApiService13
interface ApiService14
interface ApiService17
interface ApiService20
interface ApiService21
interface ApiService24
interface ApiService25
interface ApiService26
interface ApiService28
